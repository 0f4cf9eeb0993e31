/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.model;

/** Where the ad's back button leads, and its label. */
public class BackUrlInfo
{
    final String mBackUrl;
    final String mBtnName;

    public BackUrlInfo(String backUrl, String btnName) {
        mBackUrl = backUrl;
        mBtnName = btnName;
    }
}
