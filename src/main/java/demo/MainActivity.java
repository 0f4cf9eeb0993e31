/*
 * Hosts a game engine view full-screen and layers ads, an exit prompt and a one-time consent
 * dialog on top of it. onCreate builds the engine view, shows a splash, asks for consent until it
 * is stored in shared preferences, and adds a transparent overlay with a bottom banner slot. If
 * two permissions are already held, it also loads a rewarded video and the banner. Static fields
 * hold the newest activity and each ad object, so the static entry points work without an
 * instance, and most of them move their work onto the UI thread through `that`. Ad listeners
 * reload after a close or failure with fixed delays, and the rewarded-video result reaches the
 * game by running a script snippet. lastAdTimeMillis is shared by the show calls and
 * checkInterstitial's poll, which forces an interstitial after three idle minutes depending on
 * level().
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonListener;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zlzs.tsdr.vivo.R;

import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends Activity
{
    private static final String TAG = "MainActivity";
    /**
     * Full-width, wrap-content child pinned to the bottom of mAdContainer. Its visibility, not the
     * ad view's, decides whether the banner is seen.
     */
    private static RelativeLayout bannerContainer;

    /**
     * Set false when a video is opened or closed early, and true only in
     * onVideoCloseAfterComplete. Its value is written into the script snippet as the literal text
     * true or false.
     */
    private static boolean rewarded;
    /**
     * Starts at class-load time and is read only by checkInterstitial. Show calls stamp it before
     * they know whether an ad will appear, for example at level 0 in showInterstitial or when the
     * video is null in openReward.
     */
    private static long lastAdTimeMillis = System.currentTimeMillis();

    /**
     * Assigned by requestVideoAd and set back to null by every video callback that schedules a new
     * request. rewardVideoReady and isRewardReady report only whether it is non-null.
     */
    private static VivoVideoAd mVivoVideoAd; // 视频
    private static VivoBannerAd mBottomVivoBannerAd; // 底部Banner
    private static VivoInterstitialAd mVivoInterstitialAd; //插屏
    private static UnifiedVivoFloaticonAd mUnifiedVivoFloaticonAd; //icon浮标

    public  static SplashDialog mSplashDialog;
    /**
     * Guards the lifecycle forwarding to mPlugin. It becomes true only at the end of initEngine.
     */
    boolean isLoad = false;
    /**
     * Records what the game last asked for: true after openBanner or showBanner, false after
     * closeBanner. The banner listener reads it to restore visibility after a reload, because
     * loadBottomAd hides the container.
     */
    private static boolean bannerShown = false;
    /**
     * True from an interstitial's onAdShow until it is clicked, closed or fails to load. Only
     * openInterstitial consults it.
     */
    private static boolean InterstitialAdShowed = false;
    public static MainActivity that;
    /**
     * Full-screen overlay added on top of the engine view. It holds only bannerContainer.
     */
    private RelativeLayout mAdContainer;

    /** 网络设置界面返回时使用的请求码 */
    public static final int AR_CHECK_UPDATE = 1;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    boolean isExit = false;


    /**
     * 输出提示信息
     */
    protected static void showTip(String tip) {
        // Tips go only to the debug log. Nothing here shows them to the user.
        Log.d(TAG, tip);
    }



    /**
     * level() and adContorl() return the same MainApplication.level. showInterstitial reads it as
     * 0 = never, 1 = 50% chance, 2 = always, and higher = always after a one-second delay.
     */
    public static int level() {
        return MainApplication.level;
    }

    public static int adContorl() {
        return MainApplication.level;
    }

    /**
     * 周期性检测后台广告, 防止3分钟不弹广告
     */
    public static void checkInterstitial() {
        // A no-argument Handler binds to the calling thread's looper, so the first call must come
        // from a thread that has one. Each run reposts itself, so one call starts an endless
        // 5-second poll and every further call adds another.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timestamp is reset by every interstitial, the rewarded-video and banner calls
                // and onCreate, so this fires at most once per three minutes (180000 ms) of no ads.
                if (System.currentTimeMillis() - lastAdTimeMillis >= 180000) {
                    if (level() == 1) {
                        // nextInt(10) yields 0 to 9, and num % 10 equals num here. Values 5 to 9
                        // pass, a 5-in-10 chance per check once three minutes have gone idle.
                        Random r = new Random(System.currentTimeMillis());
                        int num = r.nextInt(10);
                        if (num % 10 >= 5) {
                            showInterstitialNoDelay();
                        }
                    } else if (level() >= 2) {
                        showInterstitialNoDelay();
                    }
                }
                // The poll is rescheduled whether or not an ad was shown. A shown ad restamps
                // lastAdTimeMillis through showInterstitialNoDelay, so the next forced one waits
                // another 180 s.
                checkInterstitial();
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before initEngine calls setContentView, because
        // requesting one after content is added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreenWithSystemUi(getWindow(), true);

        // Both point to the newest instance, so that the static helpers below never show dialogs
        // or ads on a finished one. They fail if called before the first onCreate.
        that = this;
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // The engine view becomes the content view here. Views added later with addContentView are
        // stacked above it instead of replacing it.
        this.initEngine();

        // 在 onCreate 中判断是否第一次运行并显示协议对话框
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Consent is the boolean "agreed" in the "agreed_eula_privacy" file. It stays false until
        // the start button is pressed with the box ticked, so the dialog reappears on every launch
        // until then.
        SharedPreferences sharedPreferences = getSharedPreferences("agreed_eula_privacy", Context.MODE_PRIVATE);
        boolean agreeEULAPrivacy = sharedPreferences.getBoolean("agreed", false);
        if (!agreeEULAPrivacy) {
            // 展示隐私弹框
            showEULADialog();
        }

        // 开启硬件加速
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 获取广告容器
        mAdContainer = new RelativeLayout(this);
        // MATCH_PARENT on both axes, so the overlay covers the whole engine view. Only
        // bannerContainer inside it takes up visible space.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(mAdContainer, lp);

        // 底部Banner
        bannerContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Holds the banner to the bottom edge at full width. The height comes from the ad view
        // once it is added.
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdContainer.addView(bannerContainer, bannerLayoutParams);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Loads ads only if both the phone-state and external-storage permissions are already
        // granted. This method does not request them, so without them no video or banner loads
        // during this launch.
        if (hasNecessaryPMSGranted()) {
            requestVideoAd();
            loadBottomAd();
        }

        // Restamped so the three-minute idle clock starts at launch rather than at class load.
        lastAdTimeMillis = System.currentTimeMillis();
    }

    public void initEngine() {
        // The proxy and the options must be set before game_plugin_init. The view is fetched only
        // after init. Each call creates a new plugin and replaces the content view.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        this.isLoad = true;
    }

    public boolean isOpenNetwork(Context context) {
        // When the config flag turns network checking off, the network always counts as open.
        if(!config.GetInstance().m_bCheckNetwork)
            return true;

        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. Otherwise the network must be both available
        // and connected.
        if(connManager.getActiveNetworkInfo()!=null)
        {
            return connManager.getActiveNetworkInfo().isAvailable()&& connManager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    public void settingNetwork(final Context context, final int requestCode) {
        // Not dismissed by an outside touch, so the user has to choose one of the two buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Parses the legacy SDK string. Above API 10 the generic wireless-settings
                    // action is used, and older releases target the settings component by name.
                    if(Integer.valueOf(android.os.Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1 ) {
                        // 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                        intent = new Intent (Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent ();
                        ComponentName component = new ComponentName ("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining the network settings closes this activity.
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback)
    {
        // Without a network, the callback is not called here. The settings dialog opens instead,
        // and the check restarts from onActivityResult.
        if(!this.isOpenNetwork(context))
        {
            this.settingNetwork(context,AR_CHECK_UPDATE);
            return;
        }
        // IsHandleUpdateAPK defaults to "0". Any other value hands the check to AutoUpdateAPK,
        // which reports through callback. "0" reports 1 at once.
        if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK","0")))
        {
            Log.e("0","==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(context,new ValueCallback<Integer>()
            {
                @Override
                public void onReceiveValue(Integer value)
                {
                    Log.e("",">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(value);
                }
            });
        }
        else
        {
            Log.e("0","==============Java流程 checkApkUpdate 不许要自已管理update");
            callback.onReceiveValue(1);
        }
    }

    public void checkApkUpdate(final Context context)
    {
        // Loads config.ini into the config singleton first, because isOpenNetwork and the property
        // read both depend on it.
        InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);
        this.checkApkUpdate(context,new ValueCallback<Integer>()
        {
            @Override
            public void onReceiveValue(Integer retcode) {
                // Code 1 means continue, so a new engine and content view are created. Any other
                // code finishes the activity.
                if (retcode == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a return from the network settings screen triggers a recheck. resultCode and data
        // are ignored.
        if (requestCode == AR_CHECK_UPDATE) {
            this.checkApkUpdate(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips forwarding until initEngine has completed once.
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() { }
    /**
     * True while the exit prompt is open, so further back events do not open it again. Either exit
     * callback clears it.
     */
    private boolean handlingKeyBack = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        Log.d(TAG, "Key Code: " + code);
        if (code == KeyEvent.KEYCODE_BACK && !handlingKeyBack) {
            handlingKeyBack = true;
            Log.d(TAG, "that为空？" + (that == null));
            // The prompt is shown on the newest instance, but a confirmed exit finishes the
            // instance that received the key.
            VivoUnionSDK.exit(that, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    Log.d(TAG, "用户取消退出");
                    handlingKeyBack = false;
                }

                @Override
                public void onExitConfirm() {
                    Log.d(TAG, "用户确认退出");
                    handlingKeyBack = false;
                    MainActivity.this.finish();
                }
            });
            // Returning true consumes the back event, so it never reaches super.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    public static void jumpLeisureSubject() {
        // Runs on the UI thread of the newest instance and asks the union SDK to open its forum
        // page.
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Native Jump To Leisure Subjevt");
                VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
            }
        });
    }

    /**
     * Immersed mode immersive code:
     * minSDKVersion>=16
     *     flags =  View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
     *             | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
     * minSDKVersion>=19
     *     flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
     * @param window
     * @param autoUpdateLayoutParams True to apply the flags again whenever the system UI becomes visible.
     */
    public static void setFullScreenWithSystemUi(final Window window, final boolean autoUpdateLayoutParams) {
        int flags = 0;

        // Below API 16 the flags stay 0, so setSystemUiVisibility clears any previous system-UI
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets a swipe show the bars for a moment without leaving
            // full-screen.
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Applied to the decor view. onCreate also sets FLAG_FULLSCREEN on the window itself.
        window.getDecorView().setSystemUiVisibility(flags);

        if (autoUpdateLayoutParams) {
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    switch (visibility) {
                        // Only a change back to fully shown system bars reapplies the flags.
                        // Passing false keeps the existing listener and avoids registering it
                        // again.
                        case View.SYSTEM_UI_FLAG_VISIBLE:
                            setFullScreenWithSystemUi(window, false);
                            break;
                    }
                }
            });
        }
    }

    public static void showToast(final String content) {
        Log.d(TAG, "showToast: " + content);
        // Uses JSBridge.mMainActivity, the newest instance, as `that` is.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(content);
            }
        });
    }

    /**
     * 在UI线程显示用户协议与隐私政策对话框
     */
    public static void showEULADialog() {
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated without a parent, so the dialog is sized through its window attributes
                // at the end of this method.
                final View inflate = LayoutInflater.from(that).inflate(R.layout.privacy_dialog, null);
                final MaterialDialog dialog = new MaterialDialog.Builder(that).customView(inflate, false).show();
                // The dialog cannot be cancelled, and the key listener swallows every key
                // including back. The start button is the only way to close it.
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                // The start button records consent only when the box is ticked. Otherwise a press
                // does nothing.
                inflate.findViewById(R.id.btn_start_game).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox chkbox = inflate.findViewById(R.id.chkbox_agreed_eula);
                                if (chkbox.isChecked()) {
                                    SharedPreferences.Editor editor = that.getSharedPreferences("agreed_eula_privacy", Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("agreed", true);
                                    // commit writes synchronously, so the flag is saved before the
                                    // dialog closes.
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }
                        }
                );
                // Tapping the label toggles the box in code. setChecked does not fire the box's
                // click listener, so the button's enabled state is updated here as well.
                inflate.findViewById(R.id.tv_agree_text).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox chkbox = inflate.findViewById(R.id.chkbox_agreed_eula);
                                chkbox.setChecked(!chkbox.isChecked());
                                inflate.findViewById(R.id.btn_start_game).setEnabled(chkbox.isChecked());
                            }
                        }
                );
                // The box has already toggled itself by the time this runs, so isChecked gives the
                // new state.
                inflate.findViewById(R.id.chkbox_agreed_eula).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox chkbox = inflate.findViewById(R.id.chkbox_agreed_eula);
                                inflate.findViewById(R.id.btn_start_game).setEnabled(chkbox.isChecked());
                            }
                        }
                );
                TextView tvEula = inflate.findViewById(R.id.tv_eula);
                // 设置下划线
                tvEula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                inflate.findViewById(R.id.tv_eula).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The agreement text is an HTML string resource, which is rendered
                                // in a WebView dialog.
                                showEULAContentDialog("使用许可及服务协议", that.getString(R.string.user_agreement));
                            }
                        }
                );
                TextView tvPrivacy = inflate.findViewById(R.id.tv_privacy);
                // 设置下划线
                tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                inflate.findViewById(R.id.tv_privacy).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEULAContentDialog("隐私协议", that.getString(R.string.privacy_policy));
                            }
                        }
                );
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                // Width fills the screen. Height is a fixed 1200 pixels whatever the screen size.
                lp.height = 1200;
                dialog.getWindow().setAttributes(lp);
                // Makes the window transparent so that only the custom layout's own background
                // shows.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        });
    }

    public static void showEULAContentDialog(String title, String content) {
        // Must run on the UI thread, as it does when called from the consent dialog's click
        // handlers.
        final View inflate = LayoutInflater.from(that).inflate(R.layout.privacy_dialog_content, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        WebView tvContent = inflate.findViewById(R.id.web_content);
        tvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // Loads the string as HTML data in UTF-8 with a null base URL, so it is not fetched from
        // anywhere.
        tvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        final MaterialDialog dialog = new MaterialDialog.Builder(that).customView(inflate, false).show();
        // The attributes are read right after show and written back after the button is wired. The
        // dialog uses the same 1200-pixel height as the consent dialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = 1200;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 判断是oppo系列
     */
    public static boolean isOppo() {
        Log.d(TAG, Build.BRAND);
        // Matches either of two brand strings, ignoring case. Any other brand returns false.
        if (Build.BRAND.equalsIgnoreCase("realme") || Build.BRAND.equalsIgnoreCase("oppo")) {
            return true;
        }
        return false;
    }

    private boolean hasNecessaryPMSGranted() {
        // True only when both permissions are granted. A missing either one returns false.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 拉取视频广告
     */
    public static void requestVideoAd() {
        Log.d(TAG, "请求激励视频广告");
        // Each call creates a new ad object and starts loading. The field is set before the load
        // finishes, so rewardVideoReady becomes true at once. The method uses `that`, so onCreate
        // must run first.
        VideoAdParams.Builder builder = new VideoAdParams.Builder("YOUR_VIDEO_POSITION_ID");
        mVivoVideoAd = new VivoVideoAd(that, builder.build(), mVideoAdListener);
        mVivoVideoAd.loadAd();
    }

    /**
     * Retry delays differ by outcome. A load failure or network error retries after 1 s, a video
     * error or either close after 5 s, and a frequency warning after 10 s. A request limit does
     * not retry.
     */
    private static VideoAdListener mVideoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad() {
            showTip("广告请求成功");
            Log.v(TAG, "onAdLoad");
        }

        @Override
        public void onAdFailed(String msg) {
            showTip("广告请求失败：" + msg);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 1000);
            // Cleared so the readiness checks report false until the retry creates a new ad.
            mVivoVideoAd = null;
        }

        @Override
        public void onVideoStart() {
            Log.v(TAG, "onVideoStart");
        }

        @Override
        public void onVideoCompletion() {
            showTip("视频播放完成!");
            Log.v(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoClose(int playTime) {
            showTip("视频播放被用户中断");
            Log.v(TAG, "onVideoClose");
            rewarded = false;
            String funcName = "NativeAdCallback";
            // For false this builds: if (window["NativeAdCallback"] != null) {
            // window["NativeAdCallback"](false); }. The game is called only if it defined that
            // function.
            String jsWithoutFunc = "if (window[\"" + funcName + "\"] != null) {\n" +
                    "    window[\"" + funcName + "\"](" + rewarded + ");\n" +
                    "}";

            Log.d(TAG, jsWithoutFunc);

            // Runs the snippet in the engine's script context, which is how the game learns the
            // result of the video.
            ConchJNI.RunJS(jsWithoutFunc);
            mVivoVideoAd = null;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 5000);
        }

        @Override
        public void onVideoCloseAfterComplete() {
            showTip("视频播放完成回到游戏界面, 开始发放奖励!");
            Log.v(TAG, "onVideoCloseAfterComplete");
            // Only this path reports true to the game, so the reward depends on the video playing
            // to the end.
            rewarded = true;

            String funcName = "NativeAdCallback";
            String jsWithoutFunc = "if (window[\"" + funcName + "\"] != null) {\n" +
                    "    window[\"" + funcName + "\"](" + rewarded + ");\n" +
                    "}";
            Log.d(TAG, jsWithoutFunc);
            ConchJNI.RunJS(jsWithoutFunc);
            mVivoVideoAd = null;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 5000);
        }

        @Override
        public void onVideoError(String msg) {
            showTip("视频播放错误：" + msg);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 5000);
            mVivoVideoAd = null;
        }

        @Override
        public void onFrequency() {
            showTip("广告请求过于频繁");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 10000);
            mVivoVideoAd = null;
        }

        @Override
        public void onNetError(String msg) {
            showTip(msg);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestVideoAd();
                }
            }, 1000);
            mVivoVideoAd = null;
        }

        @Override
        public void onRequestLimit() {
            // The only failure path that neither clears mVivoVideoAd nor schedules a new request.
            showTip("广告请求上限");
        }
    };

    /**
     * 拉取底部广告
     */
    private static void loadBottomAd() {
        // Kept invisible until openBanner or showBanner. The SDK keeps loading and refreshing it
        // every 15 s meanwhile. The previous banner and its view are dropped first.
        that.closeBottomAd();
        BannerAdParams.Builder builder = new BannerAdParams.Builder("YOUR_BANNER_POSITION_ID");
        builder.setRefreshIntervalSeconds(15);
        builder.setBackUrlInfo(new BackUrlInfo("", "我是Banner的 btn_Name"));
        mBottomVivoBannerAd = new VivoBannerAd(that, builder.build(), mBottomIAdListener);
        View adView = mBottomVivoBannerAd.getAdView();
        // If the SDK has no view yet, nothing is added and the slot stays empty until a later
        // reload.
        if (null != adView) {
            bannerContainer.addView(adView);
        }
    }

    private void closeBottomAd() {
        // Hides the slot, removes its views and destroys the old banner. The field keeps the
        // destroyed object until loadBottomAd replaces it.
        bannerContainer.setVisibility(View.INVISIBLE);
        bannerContainer.removeAllViews();
        if (mBottomVivoBannerAd != null) {
            mBottomVivoBannerAd.destroy();
        }
    }

    private static IAdListener mBottomIAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            VOpenLog.d(TAG, "onAdShow: Bottom");
            showTip("banner广告展示成功");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            VOpenLog.d(TAG, "reason: Bottom" + reason);
            showTip("banner广告加载失败" + reason.toString());
            // Reloads after 1 s. loadBottomAd hides the slot, so bannerShown restores visibility
            // when the game still wants the banner.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBottomAd();
                    if (bannerShown) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }

        @Override
        public void onAdReady() {
            VOpenLog.d(TAG, "onAdReady: Bottom");
            showTip("banner广告加载成功");
        }

        @Override
        public void onAdClick() {
            VOpenLog.d(TAG, "onAdClick: Bottom");
            showTip("banner广告被点击");
        }

        @Override
        public void onAdClosed() {
            VOpenLog.d(TAG, "onAdClosed: Bottom");
            showTip("banner广告被关闭");

            // Reloads at once but keeps the slot hidden, then after 20 s shows it again only if
            // the game still wants a banner. showBanner also restamps lastAdTimeMillis.
            loadBottomAd();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerShown) {
                        showBanner();
                    }
                }
            }, 20000);
        }
    };

    private static IAdListener iAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            VOpenLog.i(TAG, "onAdShow");
            showTip("插屏广告展示成功");
            InterstitialAdShowed = true;
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            VOpenLog.i(TAG, "reason: " + reason);
            showTip("插屏广告加载失败：" + reason.getErrorMsg());
            InterstitialAdShowed = false;
        }

        @Override
        public void onAdReady() {
            VOpenLog.i(TAG, "onAdReady");
            showTip("插屏广告加载成功");
            // Shows the ad as soon as loading finishes, so showInterstitialNoDelay only has to
            // load it.
            if(mVivoInterstitialAd != null) {
                mVivoInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdClick() {
            VOpenLog.i(TAG, "onAdClick");
            showTip("插屏广告被点击");
            InterstitialAdShowed = false;
        }

        @Override
        public void onAdClosed() {
            VOpenLog.i(TAG, "onAdClosed");
            showTip("插屏广告关闭");
            InterstitialAdShowed = false;
        }
    };



    public static boolean rewardVideoReady() {
        // True as soon as a request object exists, not only after onAdLoad.
        return mVivoVideoAd != null;
    }

    public static boolean isRewardReady() {
        return mVivoVideoAd != null;
    }

    // 直接显示
    public static void openReward() {
        lastAdTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "showRewardedVideo");
        // Reset before showing. The value the game receives comes from the close callbacks.
        rewarded = false;
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is null after a close or failure until the delayed retry runs. In that
                // case nothing is shown and the game gets no callback.
                if (null != mVivoVideoAd) {
                    mVivoVideoAd.showAd(that);
                } else {
                    showTip("本地没有广告");
                }
            }
        });
    }

    // 有需要的时候显示
    public static void showRewardedVideo() {
        lastAdTimeMillis = System.currentTimeMillis();
        Log.d(TAG, "showRewardedVideo");
        rewarded = false;
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mVivoVideoAd) {
                    mVivoVideoAd.showAd(that);
                } else {
                    showTip("本地没有广告");
                }
            }
        });
    }

    public static void openBanner() {
        // Identical to showBanner: marks the banner as wanted and makes the slot visible on the UI
        // thread.
        lastAdTimeMillis = System.currentTimeMillis();
        bannerShown = true;
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    // 有需要的时候显示
    public static void showBanner() {
        lastAdTimeMillis = System.currentTimeMillis();
        bannerShown = true;
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void closeBanner() {
        // Does not restamp lastAdTimeMillis, so hiding the banner does not delay
        // checkInterstitial.
        bannerShown = false;
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void openInterstitial() {
        Log.d(TAG, "100%");
        Log.d(TAG, "InterstitialAdShowed: " + InterstitialAdShowed);
        // Skipped while an interstitial is on screen. Unlike showInterstitial, it ignores level().
        if (!InterstitialAdShowed) {
            showInterstitialNoDelay();
        }
    }

    public static void showInterstitial() {
        Log.d(TAG, "level = " + level());
        lastAdTimeMillis = System.currentTimeMillis();
        // Level 0 shows nothing but has already restamped the idle clock.
        if (level() == 0) {
        } else if (level() == 1) {
            // For example, if nextInt returns 7, then 7 % 10 = 7 >= 5 and the ad is shown. A
            // return of 3 skips it.
            Random r = new Random(System.currentTimeMillis());
            int num = r.nextInt(10);
            Log.d(TAG, "50%");
            if (num % 10 >= 5) {
                showInterstitialNoDelay();
            }
        } else if (level() == 2) {
            Log.d(TAG, "100%");
            showInterstitialNoDelay();
        } else {
            Log.d(TAG, "1s");
            // A Timer thread runs the task after 1000 ms. cancel ends that thread after this
            // single run, and showInterstitialNoDelay moves the work onto the UI thread.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "before showInterstitialNoDelay");
                    timer.cancel();
                    showInterstitialNoDelay();
                }
            };
            timer.schedule(task, 1000);
        }
    }

    /**
     * Creates a new ad each call, replacing the field. It does not check InterstitialAdShowed.
     */
    public static void showInterstitialNoDelay() {
        Log.d(TAG, "showInterstitialNoDelay");
        lastAdTimeMillis = System.currentTimeMillis();
        // The ad object is built on the UI thread of the newest instance and shown later by
        // onAdReady.
        that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showInter inner");
                InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder("YOUR_INTERSTITIAL_POSITION_ID");
                builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcd"));
                mVivoInterstitialAd = new VivoInterstitialAd(that, builder.build(), iAdListener);
                mVivoInterstitialAd.load();
            }
        });
    }



    private static UnifiedVivoFloaticonListener mUnifiedVivoFloaticonListener = new UnifiedVivoFloaticonListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, " icononAd Ready");
            showTip("icon广告加载成功");
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, " icononAd Show");
            showTip("icon广告曝光");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, " icononAd Click");
            showTip("icon广告被点击");
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, " icononAd Close");
            showTip("icon广告被关闭");
            // Closing the icon starts a new load 1 s later, so an ad object is ready for the next
            // showIconAd.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIconAd();
                }
            }, 1000);
        }

        @Override
        public void onAdFailed(@NonNull com.vivo.mobilead.unified.base.VivoAdError vivoAdError) {
            Log.i(TAG, " icononAd Failed:" + vivoAdError.toString());
            showTip("icon广告加载失败:" + vivoAdError.toString());

            // A failed load retries every 1 s for as long as it keeps failing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIconAd();
                }
            }, 1000);
        }
    };

    private static void loadIconAd() {
        Log.d(TAG, "loadIconAd");
        AdParams adParams = new AdParams.Builder("").build();
        // Replaces the field before loading. showIconAd uses whatever object is in the field, even
        // before onAdReady.
        mUnifiedVivoFloaticonAd = new UnifiedVivoFloaticonAd(that, adParams, mUnifiedVivoFloaticonListener);
        mUnifiedVivoFloaticonAd.loadAd();
    }

    public static void showIconAd() {
        Log.d(TAG, "showIconAd");
        if (mUnifiedVivoFloaticonAd != null) {
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 99 * random() + 1 lies in [1, 100), and the cast gives 1 to 99. Values 51 to
                    // 99 (49 of 99) pass 50 as the first position argument, the rest pass 500, and
                    // the second is always 1100.
                    double rand = 99 * Math.random() + 1;
                    int randInt = (int) rand;

                    if (randInt > 50) {
                        mUnifiedVivoFloaticonAd.showAd(that, 50, 1100);
                    } else {
                        mUnifiedVivoFloaticonAd.showAd(that, 500, 1100);
                    }
                }
            });
        } else {
            // With no ad object yet, this call only starts a load, and a later call shows the ad.
            loadIconAd();
        }
    }

    public static void closeIconAd() {
        Log.d(TAG, "closeIconAd");
        // Captured in a local because loadIconAd below replaces the field before the posted
        // destroy runs. This way the old ad is the one destroyed.
        final UnifiedVivoFloaticonAd closedAd = mUnifiedVivoFloaticonAd;
        if (closedAd != null) {
            that.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closedAd.destroy();
                }
            });
        }
        // Starts loading a fresh icon at once, so the next showIconAd has an object to show.
        loadIconAd();
    }

}
