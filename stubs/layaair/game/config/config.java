/* Stand-in for the LayaAir runtime, a game engine not served here: only what this project calls. */
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The key=value lines of the game's config.ini; "CheckNetwork=0" turns the network check off. */
public class config
{
    private static final config sInstance = new config();
    private final Properties mProperties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return sInstance;
    }

    public void init(InputStream is) {
        try {
            mProperties.load(is);
        } catch (IOException e) {
            Log.e("config", "config.ini unreadable", e);
        }
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
