/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;

/** The placeholder icon floats over the activity at the position given to showAd. */
public class UnifiedVivoFloaticonAd
{
    private final AdParams mParams;
    private final UnifiedVivoFloaticonListener mListener;
    private TextView mIcon;

    public UnifiedVivoFloaticonAd(Activity activity, AdParams params, UnifiedVivoFloaticonListener listener) {
        mParams = params;
        mListener = listener;
    }

    public void loadAd() {
        Log.i("UnifiedVivoFloaticonAd", "load " + mParams.mPositionId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        destroy();
        mIcon = new TextView(activity);
        mIcon.setText("广告");
        mIcon.setTextColor(Color.WHITE);
        mIcon.setGravity(Gravity.CENTER);
        mIcon.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        mIcon.setX(x);
        mIcon.setY(y);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mIcon, new FrameLayout.LayoutParams(150, 150));
        mListener.onAdShow();
    }

    public void destroy() {
        if (mIcon != null && mIcon.getParent() != null) {
            ((ViewGroup) mIcon.getParent()).removeView(mIcon);
        }
    }
}
