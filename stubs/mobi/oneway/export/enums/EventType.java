// Stand-in for the feed-ad SDK's EventType (the real SDK can't be had here).
package mobi.oneway.export.enums;

public enum EventType {
	ready, adFail
}
