// Stands in for LayaAir's config (the real one can't be had here).
package layaair.game.config;

import android.util.Log;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class config {
    private static final config INSTANCE = new config();
    private final Map<String, String> values = new HashMap<>();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return INSTANCE;
    }

    /** Reads key=value lines, replacing earlier values. A null stream leaves it empty. */
    public void init(InputStream in) {
        values.clear();
        if (in != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (line.isEmpty() || line.startsWith("#") || line.startsWith(";") || eq < 0) {
                        continue;
                    }
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                Log.w("config", "cannot read config", e);
            }
        }
        String check = values.get("CheckNetwork");
        m_bCheckNetwork = !("0".equals(check) || "false".equalsIgnoreCase(check));
    }

    public String getProperty(String key, String def) {
        String v = values.get(key);
        return v != null ? v : def;
    }
}
