// Stand-in for myhayo ad SDK class BannerAdListener (real SDK unavailable).
package com.myhayo.dsp.listener;

public interface BannerAdListener extends ADspListener {
}
