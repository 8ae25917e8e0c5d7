// Stand-in for the feed-ad SDK's IFeedAd (the real SDK can't be had here).
package mobi.oneway.export.feed;

public interface IFeedAd {
	String getTitle();
}
