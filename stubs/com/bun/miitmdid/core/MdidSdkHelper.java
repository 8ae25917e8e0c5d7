// Stands in for MSA OAID SDK's MdidSdkHelper (the real one can't be had here).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returns 0 and answers OnSupport(true, ...) on the main looper; the OAID is ANDROID_ID. */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        IdSupplier supplier = () -> id;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, supplier));
        return 0;
    }
}
