// Stands in for LayaAir's GameEngine (the real one can't be had here).
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/** No engine here: one TextView that says which game URL it would run. */
public class GameEngine implements IPlugin {
    private final Map<String, String> options = new HashMap<>();
    private final TextView view;

    public GameEngine(Context context) {
        view = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setText("Game engine not started");
    }

    private static void log(String msg) {
        Log.d("GameEngine", msg);
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        log("game_plugin_set_runtime_proxy " + proxy);
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
        log("game_plugin_set_option " + key + "=" + value);
    }

    /**
     * Only shows the gameUrl option, as "null" when it was never set, while LayaAir's engine
     * starts the game.
     */
    public void game_plugin_init(int threadMode) {
        log("game_plugin_init " + threadMode);
        view.setText("Game engine running " + options.get("gameUrl"));
    }

    public View game_plugin_get_view() {
        log("game_plugin_get_view");
        return view;
    }

    public void game_plugin_onPause() {
        log("game_plugin_onPause");
    }

    public void game_plugin_onResume() {
        log("game_plugin_onResume");
    }

    public void game_plugin_onDestory() {
        log("game_plugin_onDestory");
    }
}
