/*
 * Starts a feed ad request for one placement by taking the feed-type entry list from e.a. If no
 * entry passes a(adType), the listener gets CAMPAIGN_NO_FILL; otherwise every entry is reset and
 * each one receives the context, placement and the same listener.
 */
package mobi.oneway.export.a;

import android.content.Context;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.f.c_2;
import mobi.oneway.export.f.e;

public class b {

	private String placementId;
	private Context context;
	private final AdType adType = AdType.feed;
	public b(Context context, String placementId){
		this.placementId = placementId;
		this.context = context;
	}
	
	public void a(final OWFeedAdListener listener){
		List<c_2> campaigns = e.a(adType);
		// When e.a returns null, nothing is requested and the listener is never called.
		if(campaigns != null){
			// at least one source has to support feed ads
			boolean isLeagal = false;
			for(c_2 campaign : campaigns){
				if(campaign.a(adType)){
					isLeagal = true;
					break;
				}
			}
			if(!isLeagal){
				listener.onError(OnewaySdkError.CAMPAIGN_NO_FILL, "no feed ad");
				return;
			}
			// reset every source before requesting again
			for(c_2 campaign : campaigns){
				campaign.a((List) null);
				campaign.b(false);
			}
			for(c_2 campaign : campaigns){
				campaign.a(context, placementId, listener);
			}
		}
	}
}
