/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.model;

public class VivoAdError
{
    private final int mErrorCode;
    private final String mErrorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + mErrorCode + ", msg=" + mErrorMsg + "}";
    }
}
