// Stand-in for myhayo ad SDK class FullVideoAdListener (real SDK unavailable).
package com.myhayo.dsp.listener;

public interface FullVideoAdListener extends ADspListener {
    void onVideoCached();

    interface FullMediaListener {
        void onVideoInit();
        void onVideoLoading();
        void onVideoReady(long duration);
        void onVideoStart();
        void onVideoPause();
        void onVideoComplete();
        void onVideoError(String msg);
        void onVideoPageOpen();
        void onVideoPageClose();
    }
}
