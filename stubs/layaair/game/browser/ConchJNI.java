// Stands in for LayaAir's ConchJNI (the real one can't be had here).
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    /** Only logs the script under tag "ConchJNI"; there is no JS engine here. */
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
