// Stand-in for myhayo ad SDK class FullScreenVideoAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;

import com.myhayo.dsp.listener.FullVideoAdListener;

public class FullScreenVideoAd extends AdStub {
    private final FullVideoAdListener listener;
    private FullVideoAdListener.FullMediaListener media;

    public FullScreenVideoAd(Activity activity, FullVideoAdListener listener) {
        super(activity, listener, "全屏视频 Full screen video", 0xFF1565C0);
        this.listener = listener;
    }

    public void setFullMediaListener(FullVideoAdListener.FullMediaListener media) {
        this.media = media;
    }

    public void loadFullScreenVideoAD(String id) {
        load(id, listener::onVideoCached);
    }

    /** Shows over the constructor's activity. */
    public void showFullScreenVideoAD(Activity activity) {
        play(null, true, () -> {
            if (media != null) {
                media.onVideoComplete();
            }
        });
    }
}
