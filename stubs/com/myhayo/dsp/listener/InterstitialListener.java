// Stand-in for myhayo ad SDK class InterstitialListener (real SDK unavailable).
package com.myhayo.dsp.listener;

public interface InterstitialListener extends ADspListener {
}
