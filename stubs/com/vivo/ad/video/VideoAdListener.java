/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.ad.video;

public interface VideoAdListener
{
    void onAdLoad();

    void onAdFailed(String msg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int playTime);

    void onVideoCloseAfterComplete();

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String msg);

    void onRequestLimit();
}
