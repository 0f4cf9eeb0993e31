/* Stand-in for the LayaAir runtime, a game engine not served here: only what this project calls. */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/** Keeps its options and shows a plain view where the game would render. */
public class GameEngine implements IPlugin
{
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init(" + threadMode + ") " + mOptions);
        mView = new View(mContext);
        mView.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        // The lifecycle calls here only log; the LayaAir engine uses them to pause, resume and
        // tear down the running game.
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
