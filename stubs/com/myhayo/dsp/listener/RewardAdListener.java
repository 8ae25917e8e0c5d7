// Stand-in for myhayo ad SDK class RewardAdListener (real SDK unavailable).
package com.myhayo.dsp.listener;

public interface RewardAdListener extends ADspListener {
    void onAdVideoComplete();
    void onVideoCached();
}
