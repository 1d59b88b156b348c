package ads.mediation;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Static face of the app's one AdManager, which initMediation builds on the first call. Before that
 * every call does nothing and answers false or 0. Each method forwards to the AdManager call that
 * does its work.
 */
public class AdManager2 {

	/**
	 * status 0: a reward of coins was earned; 1: the ad ended without a reward. tag is the placement
	 * that asked for the ad.
	 */
	public interface RewardListener {
		void onReward(int status, float coins, String tag);
	}

	private static AdManager manager;
	private static final ArrayList<RewardListener> listeners = new ArrayList<RewardListener>();

	/**
	 * Every counter threshold is 1 with no interval, so each press tries to show an ad. Chartboost
	 * caches interstitial, rewarded video and More Apps on start; LeadBolt caches its offer wall,
	 * interstitial and floating units when created; AppTracker caches its video module.
	 */
	public static synchronized void initMediation(Activity activity) {
		if (manager != null) {
			return;
		}
		manager = new AdManager(0, 1, 0, 0, 0, 1, 0, 1);
		manager.addChartboost(activity, 3, 2, "chartboost-app", "chartboost-signature", true, true, true);
		manager.addLeadBolt(activity, 2, 1, "offer-wall", "interstitial", "alter", "audio", "banner", "floating", null);
		manager.addAppTracker(activity, 1, 1, "apptracker-app", false, true);
	}

	public static void setBannerEnabled(boolean enabled) {
		if (manager != null) manager.setBannerEnabled(enabled);
	}

	public static void onCreate(Activity activity) {
		if (manager != null) manager.onCreate(activity);
	}

	public static void onStart(Activity activity) {
		if (manager != null) manager.onStart(activity);
	}

	public static void onResume(Activity activity) {
		if (manager != null) manager.onResume(activity);
	}

	public static void onPause(Activity activity) {
		if (manager != null) manager.onPause(activity);
	}

	public static void onStop(Activity activity) {
		if (manager != null) manager.onStop(activity);
	}

	/** A destroyed screen also stops hearing rewards, if it was listening. */
	public static void onDestroy(Activity activity) {
		synchronized (AdManager2.class) {
			listeners.remove(activity);
		}
		if (manager != null) manager.onDestroy(activity);
	}

	/** More Apps: a rewarded pick, Chartboost's being its More Apps page. */
	public static boolean showRewardedVideo(Activity activity) {
		return manager != null && manager.tryShowRewarded(activity);
	}

	/** After a finished puzzle: an interstitial, counted against the thresholds. */
	public static boolean tryShowInterstitial(Activity activity) {
		return manager != null && manager.tryShowInterstitial(activity);
	}

	/** Back key: true when an ad took the press. */
	public static boolean handleBackPressed(Activity activity) {
		return manager != null && manager.handleBackPressed(activity);
	}

	/** An interstitial shown whatever the counters say, if a network has one. */
	public static boolean forceShowInterstitial(Activity activity) {
		return manager != null && manager.forceShow(activity);
	}

	public static boolean showOfferwall(Activity activity, String placement) {
		return manager != null && manager.showRandomOfferwall(activity, placement);
	}

	public static boolean playVideo(Activity activity, String placement) {
		return manager != null && manager.tryShowVideo(placement);
	}

	public static boolean refreshOfferwallCredits() {
		return manager != null && manager.refreshOfferwallCredits();
	}

	public static float getOfferwallCredits() {
		return manager == null ? 0f : manager.getOfferwallCredits();
	}

	public static float getVideoCredits() {
		return manager == null ? 0f : manager.getVideoCredits();
	}

	public static synchronized void addListener(RewardListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void notifyListeners(int status, float coins, String tag) {
		ArrayList<RewardListener> current;
		synchronized (AdManager2.class) {
			current = new ArrayList<RewardListener>(listeners);
		}
		for (RewardListener listener : current) {
			listener.onReward(status, coins, tag);
		}
	}
}
