/* Stand-in for the LayaAir runtime, a game engine not served here: only what this project calls. */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI
{
    /** The engine would run the script in the game; here it is logged. */
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
