/*
 * Launches the activity and prints its visible view tree and every showing dialog twice. The first
 * print is right after setup. The second comes after 5 s of looper time, long enough for
 * SplashDialog's 2000 ms and the ad callbacks posted at launch.
 */
package demo;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: `mvn -B test -Dtest=Start` launches demo.MainActivity through Robolectric as
 * Android does (the manifest's Application first), prints the app's log, runs the main looper on for
 * some seconds and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() {
        // Set before the launch so the launch's own log lines reach the console too.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== after launch ==");
        print(activity);
        // idleFor moves the looper's fake clock, so the 5 s pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("== 5 s later ==");
        print(activity);
    }

    private static void print(MainActivity activity) {
        System.out.println("content view:");
        print(activity.findViewById(android.R.id.content), "  ");
        // getShownDialogs keeps dialogs that have been dismissed since, hence the isShowing
        // filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog " + dialog.getClass().getSimpleName() + ":");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree, as none of it
        // would be seen on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views whose id is zero or below get no name; the others are named by their resource
        // entry.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children print one level deeper, with two more spaces each.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
