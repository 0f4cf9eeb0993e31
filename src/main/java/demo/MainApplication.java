package demo;

import android.app.Application;

import com.hjq.toast.ToastUtils;

public class MainApplication extends Application
{
    /** 广告等级: 0 不弹插屏, 1 一半几率, 2 立即弹出, 其它延迟1秒 */
    public static int level = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        // The toast library must be initialised before MainActivity.showToast uses it.
        ToastUtils.init(this);
    }
}
