/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.ad.video.VideoAdListener;

/** The placeholder video loads at once and, when shown, plays to its end and closes. */
public class VivoVideoAd
{
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VideoAdParams mParams;
    private final VideoAdListener mListener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        Log.i("VivoVideoAd", "load " + mParams.mPositionId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoStart();
                mListener.onVideoCompletion();
                mListener.onVideoCloseAfterComplete();
            }
        });
    }
}
