/*
 * Robolectric tests of feed ad loading across several registered sources. Each test builds c_2
 * objects from a slot number, an ad list and ad types, passes them to e.register, then starts a
 * load for placement p with a listener that records each answer as a string. e.clear runs after
 * every test. Probe calls c() and d() for a given slot so their results can be checked against the
 * other sources' state.
 */
package mobi.oneway.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.OnewaySdkError;
import mobi.oneway.export.f.c_2;
import mobi.oneway.export.f.e;
import mobi.oneway.export.feed.IFeedAd;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
	/**
	 * Answers in arrival order; asserting the whole list proves a load answered exactly once.
	 */
	private final List<String> answers = new ArrayList<>();
	private final IFeedAd ad = () -> "ad";
	private final OWFeedAdListener listener = new OWFeedAdListener() {
		// A success is recorded as the number of ads delivered.
		public void onAdLoad(List<IFeedAd> ads) { answers.add("load " + ads.size()); }
		public void onError(OnewaySdkError err, String msg) { answers.add(err + " " + msg); }
	};

	/**
	 * Subclassed to reach c() and d(); the super call passes the feed type, placement p and the
	 * given slot.
	 */
	static class Probe extends mobi.oneway.export.c.b {
		Probe(int slot) { super(AdType.feed, "p", slot); }
		boolean lock() { return c(); }
		boolean done() { return d(); }
	}

	private c_2 source(int slot, List<IFeedAd> ads, AdType... types) {
		c_2 s = new c_2(slot, ads, types);
		e.register(s);
		return s;
	}

	private void load() {
		new mobi.oneway.export.a.b(RuntimeEnvironment.getApplication(), "p").a(listener);
	}

	/**
	 * e's registrations outlive a test, so they are cleared after each one.
	 */
	@After
	public void clear() { e.clear(); }

	@Test
	public void noFeedSourceGivesNoFill() {
		load();
		source(1, List.of(ad), AdType.interstitial);
		load();
		// Both loads answer no fill: the first with nothing registered, the second with only an
		// interstitial source.
		assertEquals(List.of("CAMPAIGN_NO_FILL no feed ad", "CAMPAIGN_NO_FILL no feed ad"), answers);
	}

	@Test
	public void resetsSourcesAndAnswersOnceWithLoadedList() {
		c_2 empty = source(1, List.of(), AdType.feed);
		c_2 full = source(2, List.of(ad, ad), AdType.feed, AdType.rewarded);
		source(3, List.of(ad), AdType.interstitial);
		// State set on the empty source beforehand; after the load, e() returns null and f() is
		// true on both feed sources.
		empty.a(List.of(ad, ad, ad));
		empty.b(true);
		load();
		// A single answer carrying slot 2's two ads; the empty source adds nothing and the
		// interstitial source is not used.
		assertEquals(List.of("load 2"), answers);
		assertEquals(null, empty.e());
		assertTrue(empty.f() && full.f() && empty.b("p"));
	}

	@Test
	public void allFailingGivesLastErrorOnce() {
		source(1, List.of(), AdType.feed);
		source(2, List.of(), AdType.feed);
		load();
		// Both feed sources fail, yet only one error is reported, naming slot 2.
		assertEquals(List.of("CAMPAIGN_NO_FILL no ads at slot 2"), answers);
	}

	@Test
	public void lockIsRefusedOnlyWhenSeveralSourcesShareIt() {
		source(1, List.of(ad), AdType.feed);
		// With one source at slot 1 the lock succeeds repeatedly; adding a second feed source
		// makes it fail, yet after a clear slot 2 locks despite two sources.
		assertTrue(new Probe(1).lock());
		assertTrue(new Probe(1).lock());
		source(2, List.of(ad), AdType.feed);
		assertFalse(new Probe(1).lock());
		e.clear();
		source(1, List.of(ad), AdType.feed);
		source(2, List.of(ad), AdType.feed);
		assertTrue(new Probe(2).lock());
		assertTrue(e.a("p"));
	}

	@Test
	public void waitsOnlyForOtherServingSources() {
		c_2 first = source(1, List.of(ad), AdType.feed);
		c_2 other = source(3, List.of(ad), AdType.interstitial);
		// True while the only other source is interstitial; the feed source added at slot 2 makes
		// it false until second.a("p", true).
		assertTrue(new Probe(1).done());
		assertTrue(other.b("p"));
		c_2 second = source(2, List.of(ad), AdType.feed);
		assertFalse(new Probe(1).done());
		second.a("p", true);
		assertTrue(new Probe(1).done());
		second.a("p", false);
		// After second is set back with false, Probe(1).a() makes first.c("p") and done() true.
		new Probe(1).a();
		assertTrue(first.c("p") && new Probe(1).done());
	}
}
