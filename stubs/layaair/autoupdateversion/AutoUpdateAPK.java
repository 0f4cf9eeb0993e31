/* Stand-in for the LayaAir runtime, a game engine not served here: only what this project calls. */
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

/** There is no update server here: reports 1, nothing to update. */
public class AutoUpdateAPK
{
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
