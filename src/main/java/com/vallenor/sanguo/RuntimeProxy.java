package com.vallenor.sanguo;

import android.content.Context;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The runtime proxy MainActivity hands to the engine.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Context mContext;

    public RuntimeProxy(Context context) {
        mContext = context;
    }
}
