// Stand-in for myhayo ad SDK class SplashAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.myhayo.dsp.listener.ADspListener;

public class SplashAd extends AdStub {
    /** Starts loading at once. A shown splash closes after PLAY_MS, or when clicked. */
    public SplashAd(Activity activity, ViewGroup container, String adId, ADspListener listener) {
        super(activity, listener, "开屏 Splash", 0xFF37474F);
        load(adId, () -> play(container, true, null));
    }
}
