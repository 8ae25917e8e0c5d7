// Stand-in for the feed-ad SDK's OnewaySdkError (the real SDK can't be had here).
package mobi.oneway.export.enums;

public enum OnewaySdkError {
	CAMPAIGN_NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
