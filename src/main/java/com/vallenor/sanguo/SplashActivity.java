/*
 * Builds its view in code rather than from a layout and hands the container to SplashAd, whose
 * listener decides how long the activity lives.
 */
package com.vallenor.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.vallenor.sanguo.ad.AdConst;
import com.myhayo.dsp.listener.ADspListener;
import com.myhayo.dsp.view.SplashAd;

/**
 * Shows the splash ad for AdConst.splashId full screen and finishes when the ad closes, finishes
 * or fails.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as the whole content view, so the ad's container fills the window.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        new SplashAd(this, container, AdConst.splashId, new ADspListener() {
            @Override
            public void onAdReady() {
                // Ready, show and click only log; the activity stays open until close, finish or
                // failure.
                Log.d(TAG, "onSplashReady");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onSplashShow");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onSplashClick");
            }

            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onAdFinish() {
                finish();
            }

            @Override
            public void onAdFailed(String s) {
                // Failure is the only end case that logs, using the reason text the ad SDK
                // supplies.
                Log.d(TAG, "onSplashFailed: " + s);
                finish();
            }
        });
    }
}
