// Stand-in for the feed-ad SDK's AdType (the real SDK can't be had here).
package mobi.oneway.export.enums;

public enum AdType {
	feed, interstitial, rewarded
}
