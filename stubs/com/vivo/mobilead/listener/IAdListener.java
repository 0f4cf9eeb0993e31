/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener
{
    void onAdShow();

    void onAdFailed(VivoAdError reason);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
