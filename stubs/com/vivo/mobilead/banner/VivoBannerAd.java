/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

/** A placeholder banner strip, ready and shown as soon as it is made. */
public class VivoBannerAd
{
    private final TextView mAdView;

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        Log.i("VivoBannerAd", "load " + params.mPositionId);
        mAdView = new TextView(activity);
        mAdView.setText("广告");
        mAdView.setTextColor(Color.WHITE);
        mAdView.setGravity(Gravity.CENTER);
        mAdView.setPadding(0, 30, 0, 30);
        mAdView.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
