// Stand-in for myhayo ad SDK class InterstitialAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;

import com.myhayo.dsp.listener.InterstitialListener;

public class InterstitialAd extends AdStub {
    private final String id;

    public InterstitialAd(Activity activity, String id, InterstitialListener listener) {
        super(activity, listener, "插屏 Interstitial", 0xFF2E7D32);
        this.id = id;
    }

    /** Not used: the placeholder covers the screen. */
    public void setAdSize(int width, int height) {
    }

    public void loadAd() {
        load(id, null);
    }

    /** Stays up until clicked. */
    public void showAD() {
        play(null, false, null);
    }
}
