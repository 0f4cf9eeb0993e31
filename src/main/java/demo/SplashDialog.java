/*
 * A full-screen dialog showing the app name in large white text on dark blue. showSplash shows it
 * and posts its dismissal 2000 ms later through a Handler on the calling thread's looper, so it
 * must be called on a thread that has a looper, such as the main thread.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.zlzs.tsdr.vivo.R;

/**
 * 启动画面: 盖在正在启动的引擎上, 一段时间后自行消失
 */
public class SplashDialog extends Dialog
{
    private static final long SHOW_MILLIS = 2000;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView name = new TextView(activity);
        name.setText(R.string.app_name);
        name.setTextColor(Color.WHITE);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        setContentView(name);
        // The back key cannot close it, so the timed dismiss is what ends it.
        setCancelable(false);
    }

    public void showSplash() {
        show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }
}
