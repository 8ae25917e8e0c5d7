// Stand-in for myhayo ad SDK class BannerAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.myhayo.dsp.listener.BannerAdListener;

public class BannerAd extends FrameLayout {
    private final AdStub ad;

    public BannerAd(Activity activity, BannerAdListener listener) {
        super(activity);
        ad = new AdStub(activity, listener, "横幅 Banner", 0xFFE65100);
    }

    public void loadBanner(String id) {
        ad.load(id, () -> ad.put(this));
    }

    public void destroy() {
        ad.destroy();
    }
}
