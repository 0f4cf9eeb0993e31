/* Stand-in for the vivo union SDK, a game-centre service not served here: only what this project calls. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class VivoUnionSDK
{
    private static final String TAG = "VivoUnionSDK";

    /** The exit dialog: confirm calls onExitConfirm, cancel (or the back key) onExitCancel. */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    /** The game centre would open the page; here the jump is logged. */
    public static void jumpTo(VivoConstants.JumpType type) {
        Log.i(TAG, "jumpTo " + type);
    }
}
