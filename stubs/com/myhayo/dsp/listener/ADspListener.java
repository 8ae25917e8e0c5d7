// Stand-in for myhayo ad SDK class ADspListener (real SDK unavailable).
package com.myhayo.dsp.listener;

public interface ADspListener {
    void onAdReady();
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onAdFinish();
    void onAdFailed(String msg);
}
