/*
 * Drives AdManager through its public show calls against stub networks, each test setting whether
 * a stub is available and whether it accepts. The tests cover the counter thresholds, the interval
 * after a show, the weighted pick among available networks, the retries on a declining network and
 * lifecycle forwarding from real screens. The manager helper builds an AdManager with chosen
 * thresholds and puts the stubs into its private ads list by reflection. The lifecycle test also
 * stores a manager in AdManager2's static field so the screens reach the stub.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import b.a.c.f.sl.ActTienda;

import fire.prank.fire.screen.Fresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wordsearch.wordsearch.HelpActivity;
import wordsearch.wordsearch.WordSearchActivity;

/** The rules AdManager's picks rest on: thresholds, the weighted pick, the reset after a show. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/**
	 * Built but never taken through its lifecycle; it only serves as the host and target Activity
	 * for the show calls.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/** A network whose availability and answer the test sets; it counts the shows asked of it. */
	private static class Network extends UnityAdsAdapter {
		/**
		 * Returned by every has and isLoaded check; the weight test expects a network set to false
		 * never to be asked to show.
		 */
		boolean available = true;
		/**
		 * What each show call returns; false makes the manager see a declined show.
		 */
		boolean accepts = true;
		/**
		 * Counts show calls of all three kinds, since each goes through ask.
		 */
		int asked;
		/**
		 * Lifecycle callbacks in the order received, compared whole against the expected list.
		 */
		final List<String> heard = new ArrayList<String>();

		/**
		 * Passes weight as both int arguments of the parent constructor and null for the rest; the
		 * tests rely only on the overrides below.
		 */
		Network(Activity host, int weight) {
			super(host, weight, weight, null, null, null, null);
		}

		/**
		 * Shared by the three show methods so that every kind of show is counted the same way and
		 * answered with accepts.
		 */
		private boolean ask() {
			asked++;
			return accepts;
		}

		@Override public boolean hasInterstitial() { return available; }
		@Override public boolean showInterstitial(Activity activity, boolean exact) { return ask(); }
		@Override public boolean hasRewarded() { return available; }
		@Override public boolean showRewarded(Activity activity, boolean exact) { return ask(); }
		@Override public boolean isVideoLoaded() { return available; }
		@Override public boolean showVideo(boolean exact, String placement) { return ask(); }
		@Override public void onCreate(Activity activity) { heard.add("create"); }
		@Override public void onStart(Activity activity) { heard.add("start"); }
		@Override public void onResume(Activity activity) { heard.add("resume"); }
		@Override public void onPause(Activity activity) { heard.add("pause"); }
		@Override public void onStop(Activity activity) { heard.add("stop"); }
		@Override public void onDestroy(Activity activity) { heard.add("destroy"); }
	}

	/**
	 * Only the minimum count, the interval, and the key and coin thresholds are chosen; every
	 * other constructor argument is 0.
	 */
	private static AdManager manager(int minCount, long intervalMs, int keyThreshold, int coinThreshold, Network... networks) {
		AdManager manager = new AdManager(0, minCount, intervalMs, 0, 0, keyThreshold, 0, coinThreshold);
		// the list is private: networks join through the same list that the add methods fill
		try {
			java.lang.reflect.Field ads = AdManager.class.getDeclaredField("ads");
			ads.setAccessible(true);
			for (Network network : networks) {
				((java.util.ArrayList<AdAdapter>) ads.get(manager)).add(network);
			}
		} catch (ReflectiveOperationException e) {
			// Wraps reflection failures so the test fails without needing a throws clause.
			throw new AssertionError(e);
		}
		return manager;
	}

	/**
	 * With minCount 3, the first two interstitial tries fail and the third shows. The fourth fails
	 * because the count starts again after a show.
	 */
	@Test
	public void eachCounterShowsAtItsThresholdAndStartsAgainAfterAShow() {
		Network network = new Network(activity, 1);
		AdManager manager = manager(3, 0, 2, 2, network);
		assertFalse(manager.tryShowInterstitial(activity));
		assertFalse(manager.tryShowInterstitial(activity));
		assertTrue(manager.tryShowInterstitial(activity));
		assertFalse(manager.tryShowInterstitial(activity));

		// the video and coin counters are shared with every earlier manager: run each to a show first
		while (!manager.tryShowVideo("key")) { }
		// With threshold 2, the try right after a show fails and the one after it shows; the
		// rewarded lines repeat this for the coin threshold.
		assertFalse(manager.tryShowVideo("key"));
		assertTrue(manager.tryShowVideo("key"));
		while (!manager.tryShowRewarded(activity)) { }
		assertFalse(manager.tryShowRewarded(activity));
		assertTrue(manager.tryShowRewarded(activity));
	}

	/**
	 * Interval 60000 ms with thresholds of 1: forceShow shows at once, a plain try inside the
	 * interval is refused, and a second forceShow still shows. forceShow fails only once no
	 * network is available.
	 */
	@Test
	public void theIntervalAfterAShowBlocksAllButAForcedShow() {
		Network network = new Network(activity, 1);
		AdManager manager = manager(1, 60000, 1, 1, network);
		assertTrue(manager.forceShow(activity));
		assertFalse(manager.tryShowInterstitial(activity));
		assertTrue(manager.forceShow(activity));
		network.available = false;
		assertFalse(manager.forceShow(activity));
	}

	@Test
	public void picksOnlyAvailableNetworksByWeight() {
		// Only light (1) and heavy (3) are available, so heavy should get 3/4 of 400 = 300 shows;
		// the bounds 250 to 350 allow for chance. Counted in, away's weight of 100 would take
		// nearly all of them.
		Network light = new Network(activity, 1), heavy = new Network(activity, 3), away = new Network(activity, 100);
		away.available = false;
		AdManager manager = manager(1, 0, 1, 1, light, away, heavy);
		for (int i = 0; i < 400; i++) {
			assertTrue(manager.showRandomVideo("key"));
		}
		assertEquals(0, away.asked);
		assertEquals(400, light.asked + heavy.asked);
		assertTrue("heavy " + heavy.asked, heavy.asked > 250 && heavy.asked < 350);
	}

	@Test
	public void aDecliningNetworkIsAskedFiveTimesThenNothingShows() {
		// A single network that declines: forceShow asks it five times before returning false. The
		// back-press and offerwall calls then report false as well.
		Network network = new Network(activity, 2);
		network.accepts = false;
		AdManager manager = manager(1, 0, 1, 1, network);
		assertFalse(manager.forceShow(activity));
		assertEquals(5, network.asked);
		assertFalse(manager.handleBackPressed(activity));
		assertFalse(manager.showRandomOfferwall(activity, "wall"));
	}

	@Test
	public void eachKindOfScreenPassesItsLifecycleToTheNetworks() throws Exception {
		// Each screen is set up (create, start, resume) and then paused, stopped and destroyed.
		// The stub must hear all six callbacks in that order for each of the three screen classes.
		Fresh.install();
		Network network = new Network(activity, 1);
		// AdManager2 keeps its manager in a static field; setting that field by reflection lets
		// the screens reach this manager's stub.
		java.lang.reflect.Field built = AdManager2.class.getDeclaredField("manager");
		built.setAccessible(true);
		built.set(null, manager(1, 0, 1, 1, network));
		// The extras name a category and a subcategory for WordSearchActivity to open.
		Intent puzzle = new Intent().putExtra("key_category", "Food").putExtra("key_sub_category", "Food 1");
		ActivityController<?>[] screens = { Robolectric.buildActivity(HelpActivity.class),
				Robolectric.buildActivity(WordSearchActivity.class, puzzle), Robolectric.buildActivity(ActTienda.class) };
		for (ActivityController<?> screen : screens) {
			// Cleared for each screen so that each comparison sees only that screen's callbacks.
			network.heard.clear();
			screen.setup().pause().stop().destroy();
			assertEquals(screen.get().getClass().getSimpleName(),
					Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), network.heard);
		}
		// Resets the static field so that later tests don't share this manager.
		built.set(null, null);
	}

	@Test
	public void aRewardedPickOfAppTrackerPlaysItsVideo() {
		// Clears the default preferences first, so state stored by an earlier test can't change
		// the result.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
		AdManager manager = new AdManager(0, 1, 0, 0, 0, 1, 0, 1);
		// With an app tracker as the only network and a rewarded threshold of 1, one rewarded try
		// shows and leaves the video credits at 1.
		manager.addAppTracker(activity, 1, 1, "app", false, true);
		assertTrue(manager.tryShowRewarded(activity));
		assertEquals(1f, manager.getVideoCredits(), 0f);
	}
}
