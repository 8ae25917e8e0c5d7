// Stand-in for the feed-ad SDK's ad source f.c_2 (the real SDK can't be had here).
package mobi.oneway.export.f;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.feed.IFeedAd;

public class c_2 {
	private final int slot;
	private final Set<AdType> types = EnumSet.noneOf(AdType.class);
	private final List<IFeedAd> inventory;
	private final Map<String, Boolean> firstFlags = new HashMap<>();
	private final Map<String, Boolean> secondFlags = new HashMap<>();
	private List<IFeedAd> loaded;
	private boolean answered;

	// a source at a slot, serving the given types, with its inventory (maybe empty)
	public c_2(int slot, List<IFeedAd> inventory, AdType... serves) {
		this.slot = slot;
		this.inventory = new ArrayList<>(inventory);
		types.addAll(Arrays.asList(serves));
	}

	public int a() {
		return slot;
	}

	public boolean a(AdType adType) {
		return types.contains(adType);
	}

	public void a(List<IFeedAd> feedAds) {
		loaded = feedAds;
	}

	public List<IFeedAd> e() {
		return loaded;
	}

	public void b(boolean value) {
		answered = value;
	}

	public boolean f() {
		return answered;
	}

	public void a(String placementId, boolean value) {
		firstFlags.put(placementId, value);
	}

	public boolean b(String placementId) {
		return Boolean.TRUE.equals(firstFlags.get(placementId));
	}

	public void b(String placementId, boolean value) {
		secondFlags.put(placementId, value);
	}

	public boolean c(String placementId) {
		return Boolean.TRUE.equals(secondFlags.get(placementId));
	}

	// loads feed ads synchronously and answers a wrapper made with this slot;
	// a source that doesn't serve feed ads stays silent (the wrapper counts it as answered)
	public void a(Context context, String placementId, OWFeedAdListener listener) {
		if (!a(AdType.feed)) {
			return;
		}
		mobi.oneway.export.c.c_2 wrapper =
				new mobi.oneway.export.c.c_2(listener, AdType.feed, placementId, slot);
		if (inventory.isEmpty()) {
			wrapper.onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no ads at slot " + slot);
		} else {
			wrapper.onAdLoad(new ArrayList<>(inventory));
		}
	}
}
