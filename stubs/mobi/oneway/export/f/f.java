// Stand-in for the feed-ad SDK's event recorder f.f (the real SDK can't be had here).
package mobi.oneway.export.f;

import android.util.Log;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.EventType;
import mobi.oneway.export.enums.OnewaySdkError;

public class f {
	private static final String TAG = "OWFeedEvent";
	private final String prefix;

	public f(AdType adType, c_2 source, String placementId) {
		String slot = source == null ? "none" : String.valueOf(source.a());
		prefix = adType + " placement=" + placementId + " slot=" + slot + ": ";
	}

	public void a(EventType event, Object detail) {
		Log.d(TAG, prefix + event + (detail == null ? "" : " " + detail));
	}

	public void a(EventType event, OnewaySdkError error, String description) {
		Log.d(TAG, prefix + event + " " + error + " " + description);
	}
}
