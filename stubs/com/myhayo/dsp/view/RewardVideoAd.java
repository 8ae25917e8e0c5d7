// Stand-in for myhayo ad SDK class RewardVideoAd (real SDK unavailable).
package com.myhayo.dsp.view;

import android.app.Activity;

import com.myhayo.dsp.listener.RewardAdListener;

public class RewardVideoAd extends AdStub {
    private final RewardAdListener listener;

    /** Starts loading at once. */
    public RewardVideoAd(Activity activity, String id, RewardAdListener listener) {
        super(activity, listener, "激励视频 Reward video", 0xFF6A1B9A);
        this.listener = listener;
        load(id, listener::onVideoCached);
    }

    public void showRewardVideo() {
        play(null, true, listener::onAdVideoComplete);
    }
}
