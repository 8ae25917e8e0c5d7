// Stand-in for the feed-ad SDK's OWFeedAdListener (the real SDK can't be had here).
package mobi.oneway.export.AdListener.feed;

import java.util.List;

import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdListener {
	void onAdLoad(List<IFeedAd> feedAds);

	void onError(OnewaySdkError error, String description);
}
