/* Replacement for the toast library com.hjq.toast, not served here: only what this project calls. */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils
{
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}
