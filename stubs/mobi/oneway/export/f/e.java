// Stand-in for the feed-ad SDK's source registry f.e (the real SDK can't be had here).
package mobi.oneway.export.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.oneway.export.enums.AdType;

public final class e {
	private static final List<c_2> sources = new ArrayList<>();
	private static final Map<String, Boolean> locks = new HashMap<>();
	private static final Map<String, Boolean> seconds = new HashMap<>();

	private e() {
	}

	// adds a source
	public static void register(c_2 source) {
		sources.add(source);
	}

	// forgets every source and placement flag
	public static void clear() {
		sources.clear();
		locks.clear();
		seconds.clear();
	}

	// all registered sources (the same list object each time); callers ask each whether it serves the type
	public static List<c_2> a(AdType adType) {
		return sources;
	}

	// the source at that slot if it serves the type, else null
	public static c_2 a(int slot, AdType adType) {
		for (c_2 s : sources) {
			if (s.a() == slot && s.a(adType)) {
				return s;
			}
		}
		return null;
	}

	public static Boolean a(String placementId) {
		return Boolean.TRUE.equals(locks.get(placementId));
	}

	public static void a(String placementId, boolean locked) {
		locks.put(placementId, locked);
	}

	public static void b(String placementId, boolean value) {
		seconds.put(placementId, value);
	}
}
