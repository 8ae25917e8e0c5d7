// Stands in for LayaAir's AutoUpdateAPK (the real one can't be had here).
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    /** There is no update here: answers 1 on the main looper. */
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(1));
    }
}
