/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.listener.IAdListener;

/** The placeholder interstitial is a dialog; closing it ends the ad. */
public class VivoInterstitialAd
{
    private final Activity mActivity;
    private final InterstitialAdParams mParams;
    private final IAdListener mListener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    public void load() {
        Log.i("VivoInterstitialAd", "load " + mParams.mPositionId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdReady();
            }
        });
    }

    public void showAd() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("广告")
                .setMessage("插屏广告")
                .setNegativeButton("关闭", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onAdClosed();
            }
        });
        dialog.show();
        mListener.onAdShow();
    }
}
