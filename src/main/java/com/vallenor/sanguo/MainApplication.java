package com.vallenor.sanguo;

import android.app.Application;

import demo.JSBridge;

/**
 * Sets JSBridge.mApplication before any activity starts, since WXEntryActivity can be the first
 * component started in a process.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        JSBridge.mApplication = this;
    }
}
