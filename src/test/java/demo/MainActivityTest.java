/*
 * Tests MainActivity's launch and system jobs under Robolectric: the splash over the engine, the
 * one-time consent dialog and its text viewers, lifecycle forwarding, the network and update
 * prompts, the exit dialog and small helpers. Engine and SDK effects are read from ShadowLog by
 * tag and from private fields by reflection. The log helper is also used by AdsTest.
 */
package demo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zlzs.tsdr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.config.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch, the consent dialog and the system jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * setup() takes the activity through create, start, resume and visible, so it is fully running
     * when returned.
     */
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins every message logged under tag, each followed by ';', so order can be checked with
     * startsWith or endsWith. For example, two items give "onResume;onPause;", and no items give
     * an empty string.
     */
    static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append(';');
        }
        return log.toString();
    }

    @Test
    public void launchShowsSplashThenEngineWithAdLayerAndRequestsAds() {
        // Without both permissions the launch requests no ads, and the last checks need the video
        // and the banner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        // The splash already shows right after setup, over a window that is fullscreen and has no
        // title.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));

        // The engine plugin and its options map are read by reflection to check how the activity
        // configured the engine.
        IPlugin engine = ReflectionHelpers.getField(activity, "mPlugin");
        Map<String, String> options = ReflectionHelpers.getField(engine, "mOptions");
        assertEquals("true", options.get("localize"));
        assertEquals("http://stand.alone.version/index.js", options.get("gameUrl"));
        // init must be the engine's first logged call, with the argument shown.
        assertTrue(log("GameEngine").startsWith("init(3)"));
        assertTrue(ReflectionHelpers.getField(engine, "mProxy") instanceof RuntimeProxy);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine view is content's first child, and the banner container sits in the second,
        // which is added after it and so is drawn over the game.
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        RelativeLayout bannerContainer = ReflectionHelpers.getStaticField(MainActivity.class, "bannerContainer");
        assertSame(content.getChildAt(1), bannerContainer.getParent());

        // Three seconds of looper time pass SplashDialog's 2000 ms and deliver the ad callbacks
        // posted at launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(MainActivity.mSplashDialog.isShowing());
        assertTrue(MainActivity.rewardVideoReady());
        assertEquals(1, bannerContainer.getChildCount());
    }

    @Test
    public void consentNeedsTheTickAndIsAskedOnlyOnce() {
        // No consent is stored yet, so the launch shows the consent dialog.
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        View start = dialog.findViewById(R.id.btn_start_game);
        CheckBox box = dialog.findViewById(R.id.chkbox_agreed_eula);
        // With the box unticked, start is disabled, its click does nothing and the back key does
        // not close the dialog.
        start.performClick();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(start.isEnabled());

        // Tapping the agreement text also ticks the box; each tap on the box flips it, and start's
        // enabled state follows it.
        dialog.findViewById(R.id.tv_agree_text).performClick();
        assertTrue(box.isChecked() && start.isEnabled());
        box.performClick();
        assertFalse(box.isChecked() || start.isEnabled());
        box.performClick();
        assertTrue(start.isEnabled());
        // Start closes the dialog and stores the consent, which the next launch reads, so that
        // launch shows no consent dialog.
        start.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("agreed_eula_privacy", Context.MODE_PRIVATE).getBoolean("agreed", false));

        // Preferences persist within one test, so this second launch sees the stored consent.
        launch();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void agreementAndPrivacyTextsOpenAndClose() {
        MainActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Each row pairs a link view with the string resource its web view must load; titles holds
        // the expected titles in the same order.
        int[][] cases = {{R.id.tv_eula, R.string.user_agreement}, {R.id.tv_privacy, R.string.privacy_policy}};
        String[] titles = {"使用许可及服务协议", "隐私协议"};
        for (int i = 0; i < cases.length; i++) {
            consent.findViewById(cases[i][0]).performClick();
            Dialog text = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) text.findViewById(R.id.tv_title)).getText().toString());
            WebView web = text.findViewById(R.id.web_content);
            // The text is loaded with loadDataWithBaseURL, and its data must equal the string
            // resource unchanged.
            assertEquals(activity.getString(cases[i][1]), shadowOf(web).getLastLoadDataWithBaseURL().data);
            // Cancel closes only the text dialog; the consent dialog stays up beneath it.
            text.findViewById(R.id.btn_cancel).performClick();
            assertFalse(text.isShowing());
            assertTrue(consent.isShowing());
        }
    }

    @Test
    public void lifecycleReachesTheEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() already resumed the activity, so the suffix reads that resume, then pause,
        // resume, pause and destroy; stop adds nothing to the engine's log.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(log("GameEngine").endsWith(";onResume;onPause;onResume;onPause;onDestory;"));
    }

    @Test
    public void networkCheckAndSettingsPrompt() {
        MainActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The check is true with Robolectric's default network and false with no active network.
        // It is true regardless while the engine config's m_bCheckNetwork is false.
        assertTrue(activity.isOpenNetwork(activity));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isOpenNetwork(activity));
        config.GetInstance().m_bCheckNetwork = false;
        assertTrue(activity.isOpenNetwork(activity));
        // The config comes from GetInstance and is shared, so the flag is restored for later
        // tests.
        config.GetInstance().m_bCheckNetwork = true;

        // AlertDialog delivers button clicks through a handler message, so the looper is idled
        // before the effect is checked: positive opens the wireless settings for a result,
        // negative finishes the activity.
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckPromptsWithoutNetworkAndRestartsTheEngineOnReturn() {
        MainActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored before the return from settings.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        IPlugin engine = ReflectionHelpers.getField(activity, "mPlugin");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no network, the update check shows the network prompt and leaves the engine
        // untouched.
        activity.checkApkUpdate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertSame(engine, ReflectionHelpers.getField(activity, "mPlugin"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Coming back with AR_CHECK_UPDATE while a network exists builds a new engine, puts its
        // view first in content and keeps the activity running.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        IPlugin restarted = ReflectionHelpers.getField(activity, "mPlugin");
        assertNotSame(engine, restarted);
        assertSame(restarted.game_plugin_get_view(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogAndConfirmFinishes() {
        MainActivity activity = launch();
        // Back is consumed every time. The first round cancels and leaves the activity running,
        // the second confirms and finishes it, so the order of buttons matters.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(activity.dispatchKeyEvent(back));
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            exit.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void forumToastBrandAndImmersiveMode() {
        MainActivity activity = launch();
        // The forum jump is seen only as the SDK's log line.
        MainActivity.jumpLeisureSubject();
        assertEquals("jumpTo FORUM;", log("VivoUnionSDK"));
        // showToast goes through ToastUtils, which MainApplication initialises at start.
        MainActivity.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // Each row sets Build.BRAND by reflection and gives the expected isOppo result for that
        // brand string.
        String[][] brands = {{"OPPO", "true"}, {"realme", "true"}, {"vivo", "false"}};
        for (String[] brand : brands) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand[0]);
            assertEquals(Boolean.parseBoolean(brand[1]), MainActivity.isOppo());
        }

        View decor = activity.getWindow().getDecorView();
        // The five flags of sticky immersive mode, expected once the launch has run.
        int immersive = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, decor.getSystemUiVisibility());
        // Clearing the flags and reporting the change shows that the activity sets them again when
        // the system bars come back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, decor.getSystemUiVisibility());
    }
}
