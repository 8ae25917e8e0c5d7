/*
 * Wraps the caller's feed listener. Each load or error records an event through e_3 and sets
 * d.b(true). Only when allCampaignsAnswered holds does it forward a result, preferring the first
 * non-null ad list among the entries over the error.
 */
package mobi.oneway.export.c;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public class c_2 extends b implements OWFeedAdListener {
	private OWFeedAdListener listener;

	public c_2(OWFeedAdListener listener, AdType adType,
			String placementId, int slot) {
		super(adType, placementId, slot);
		this.listener = listener;
	}

	// check all campaigns are loaded
	private boolean allCampaignsAnswered() {
		// Entries that fail a(a) get b(true) here and count as answered; exactly one passing entry
		// ends the wait at once. Otherwise it is true only when every entry whose a() differs from
		// slot b reports f().
		if (f.size() == 1) {
			return true;
		} else {
			int total = 0;
			for (mobi.oneway.export.f.c_2 campaign : f) {
				if (campaign.a(a)) {
					total++;
				} else {
					campaign.b(true);
				}
			}
			if (total == 1) {
				return true;
			}
		}
		for (mobi.oneway.export.f.c_2 campaign : f) {
			if (campaign.a() != b && !campaign.f()) {
				return false;
			}
		}
		return true;
	}

	// get the first loaded campaign's ads
	private List<IFeedAd> firstLoadedAds() {
		// The order of f decides the winner: ads held by an earlier entry are returned even when
		// this callback came from a later one.
		for (mobi.oneway.export.f.c_2 campaign : f) {
			List<IFeedAd> feedAds = campaign.e();
			if (feedAds != null) {
				return feedAds;
			}
		}
		return null;
	}

	@Override
	public void onAdLoad(List<IFeedAd> iFeedAds) {
		// d is updated before the check, so this entry already counts as answered.
		d.a(iFeedAds);
		d.b(true);
		e_3.a(EventType.ready, null);
		if (allCampaignsAnswered()) {
			listener.onAdLoad(firstLoadedAds());
		}
	}

	@Override
	public void onError(OnewaySdkError onewaySdkError, String description) {
		e_3.a(EventType.adFail, onewaySdkError, description);
		// Through the superclass, b() calls d.a(c, true) when d is not null.
		b();
		d.b(true);
		if (allCampaignsAnswered()) {
			List<IFeedAd> feedAds = firstLoadedAds();
			// An error is forwarded only when no entry holds ads. If this entry fails but another
			// has already loaded, the wrapped listener receives onAdLoad with those ads.
			if (feedAds != null) {
				listener.onAdLoad(feedAds);
			} else {
				listener.onError(onewaySdkError, description);
			}
		}
	}
}
