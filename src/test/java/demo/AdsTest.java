/*
 * Tests MainActivity's ad flow through its static entry points. Robolectric's paused main looper
 * is run with idle so that posted SDK callbacks and delayed reloads take place. The captured SDK
 * listeners are called directly for outcomes such as load failures. Ads, listeners and flags live
 * in MainActivity's static fields, which every launch shares, so @Before clears them and resets
 * MainApplication.level before launching.
 */
package demo;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads, played by the vivo ad SDK's stand-in; the tests play the SDK for other outcomes. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    private MainActivity activity;

    @Before
    public void launchWithAdPermissions() {
        // Static fields outlive an activity, so without this a test could reuse ads loaded for an
        // earlier test and skip the requests it checks.
        for (String ad : new String[] {"mVivoVideoAd", "mBottomVivoBannerAd", "mVivoInterstitialAd", "mUnifiedVivoFloaticonAd"}) {
            ReflectionHelpers.setStaticField(MainActivity.class, ad, null);
        }
        ReflectionHelpers.setStaticField(MainActivity.class, "InterstitialAdShowed", false);
        MainApplication.level = 2;
        // The launch requests ads only with both permissions; noAdIsRequestedWithoutThePermissions
        // revokes one of them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    /**
     * Moves the paused main looper's clock on by millis, running each task due by then; idle(0)
     * runs only the tasks already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * T is inferred from the receiving variable, so a wrong type fails with ClassCastException at
     * the assignment.
     */
    private static <T> T get(String field) {
        return ReflectionHelpers.getStaticField(MainActivity.class, field);
    }

    @Test
    public void rewardedVideoRewardsOnlyAfterCompletionAndIsRequestedAgain() {
        assertTrue(MainActivity.rewardVideoReady() && MainActivity.isRewardReady());
        MainActivity.showRewardedVideo();
        idle(0);
        assertTrue(MainActivityTest.log("ConchJNI").contains("window[\"NativeAdCallback\"](true);"));
        // Showing uses the video up; 5 s of looper time is enough for a new request to make the
        // reward ready again.
        assertFalse(MainActivity.rewardVideoReady());
        idle(5000);
        assertTrue(MainActivity.isRewardReady());

        // Calling the captured listener plays the SDK: a close after 3 with no completion must
        // answer the game with false.
        VideoAdListener listener = get("mVideoAdListener");
        MainActivity.openReward();
        listener.onVideoClose(3);
        assertTrue(MainActivityTest.log("ConchJNI").contains("window[\"NativeAdCallback\"](false);"));
        // After a load failure nothing is ready, so openReward only logs the no-local-ad message,
        // and a new request within 1000 ms makes the video ready again.
        listener.onAdFailed("no fill");
        assertFalse(MainActivity.rewardVideoReady());
        MainActivity.openReward();
        idle(0);
        assertTrue(MainActivityTest.log("MainActivity").contains("本地没有广告"));
        idle(1000);
        assertTrue(MainActivity.rewardVideoReady());
    }

    @Test
    public void noAdIsRequestedWithoutThePermissions() {
        // Drops the video loaded by @Before's launch, so readiness after the second launch
        // reflects only that launch.
        ReflectionHelpers.setStaticField(MainActivity.class, "mVivoVideoAd", null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first container is kept to show that the second launch built a new one and put no
        // banner in it.
        ViewGroup banner = get("bannerContainer");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.rewardVideoReady());
        assertNotSame(banner, get("bannerContainer"));
        assertEquals(0, ((ViewGroup) get("bannerContainer")).getChildCount());
    }

    @Test
    public void bannerShowsOnCallAndComesBackAfterCloseUnlessClosedByTheGame() {
        ViewGroup container = get("bannerContainer");
        // The container stays invisible until the game opens the banner.
        assertEquals(View.INVISIBLE, container.getVisibility());
        MainActivity.openBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        MainActivity.closeBanner();
        assertEquals(View.INVISIBLE, container.getVisibility());
        MainActivity.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());

        // An SDK close replaces the banner object and hides the container; 20 s later it shows
        // again by itself.
        IAdListener listener = get("mBottomIAdListener");
        Object first = get("mBottomVivoBannerAd");
        listener.onAdClosed();
        assertNotSame(first, get("mBottomVivoBannerAd"));
        assertEquals(View.INVISIBLE, container.getVisibility());
        idle(20000);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A closeBanner from the game after an SDK close cancels that comeback.
        listener.onAdClosed();
        MainActivity.closeBanner();
        idle(20000);
        assertEquals(View.INVISIBLE, container.getVisibility());

        MainActivity.showBanner();
        Object failed = get("mBottomVivoBannerAd");
        // A failed banner is requested again within 1 s, and the container holds exactly one
        // child, so the failed view is not left beside the new one.
        listener.onAdFailed(new VivoAdError(40218, "no fill"));
        idle(1000);
        assertNotSame(failed, get("mBottomVivoBannerAd"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialByLevel() throws InterruptedException {
        MainApplication.level = 0;
        MainActivity.showInterstitial();
        idle(1000);
        assertNull(get("mVivoInterstitialAd"));

        MainApplication.level = 2;
        MainActivity.showInterstitial();
        idle(0);
        // At level 2 the dialog shows at once; opening again while it shows keeps the same ad, and
        // only opening after its dismiss makes a new one.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        Object first = get("mVivoInterstitialAd");
        MainActivity.openInterstitial();
        idle(0);
        assertSame(first, get("mVivoInterstitialAd"));
        shown.dismiss();
        idle(0);
        MainActivity.openInterstitial();
        idle(0);
        assertNotSame(first, get("mVivoInterstitialAd"));

        // At level 3, idle(0) brings nothing, but after 1.5 s of real time a new ad shows, so this
        // wait runs on the real clock and its result is posted to the main looper.
        MainApplication.level = 3;
        Object before = get("mVivoInterstitialAd");
        MainActivity.showInterstitial();
        idle(0);
        assertSame(before, get("mVivoInterstitialAd"));
        Thread.sleep(1500);
        idle(0);
        assertNotSame(before, get("mVivoInterstitialAd"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void periodicInterstitialAfterThreeMinutesWithoutAds() {
        // The code reads the wall clock, which the looper's idle does not move: the last ad is set back instead.
        long now = System.currentTimeMillis();
        // 170 s since the last ad is below the three-minute mark, so the checks run within 5 s of
        // looper time show nothing.
        ReflectionHelpers.setStaticField(MainActivity.class, "lastAdTimeMillis", now - 170000);
        MainActivity.checkInterstitial();
        idle(5000);
        assertNull(get("mVivoInterstitialAd"));
        // At 180 s the next check shows an interstitial; 5 s later the same ad remains, so no
        // second one follows straight away.
        ReflectionHelpers.setStaticField(MainActivity.class, "lastAdTimeMillis", now - 180000);
        idle(5000);
        Object periodic = get("mVivoInterstitialAd");
        assertNotNull(periodic);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(5000);
        assertSame(periodic, get("mVivoInterstitialAd"));
    }

    @Test
    public void iconAdLoadsThenShowsAndReloadsAfterCloseOrFailure() throws InterruptedException {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        // The first call only requests the ad; the icon appears on a second call, once the ad has
        // loaded.
        MainActivity.showIconAd();
        Object loaded = get("mUnifiedVivoFloaticonAd");
        assertNotNull(loaded);
        idle(0);
        assertEquals(views, decor.getChildCount());
        MainActivity.showIconAd();
        View icon = decor.getChildAt(views);
        // The icon is placed at one of two fixed x positions and at y 1100, both checked against
        // the decor view's extra child.
        assertTrue(icon.getX() == 50 || icon.getX() == 500);
        assertEquals(1100, icon.getY(), 0);

        // The game calls closeIconAd on its own thread; the removal takes effect once idle(0) runs
        // the main thread, and a new icon ad is requested.
        Thread game = new Thread(MainActivity::closeIconAd);
        game.start();
        game.join();
        idle(0);
        assertEquals(views, decor.getChildCount());
        assertNotSame(loaded, get("mUnifiedVivoFloaticonAd"));

        UnifiedVivoFloaticonListener listener = get("mUnifiedVivoFloaticonListener");
        // Both an SDK close and a load failure lead to a new icon ad within 1 s.
        for (Runnable outcome : new Runnable[] {
                () -> listener.onAdClose(),
                () -> listener.onAdFailed(new com.vivo.mobilead.unified.base.VivoAdError(40218, "no fill"))}) {
            Object before = get("mUnifiedVivoFloaticonAd");
            outcome.run();
            idle(1000);
            assertNotSame(before, get("mUnifiedVivoFloaticonAd"));
        }
    }

    @Test
    public void adLevelIsTheApplicationsLevel() {
        // Both methods hand the game MainApplication.level as it is at call time.
        MainApplication.level = 5;
        assertEquals(5, MainActivity.level());
        assertEquals(5, MainActivity.adContorl());
    }
}
