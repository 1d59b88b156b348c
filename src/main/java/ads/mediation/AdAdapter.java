/*
 * Abstract base of one ad network adapter: the constructor captures the activity (kept twice, once
 * as the context), that activity's default shared preferences, the owning AdManager and both
 * weights, and each subclass supplies the availability checks, show calls, credit queries and the
 * lifecycle hooks named after Activity callbacks.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One ad network behind AdManager. networkWeight and videoWeight are the weights AdManager picks
 * by; the adapter reports its results to listener.onAdEvent, tagged with the placement that asked.
 */
public abstract class AdAdapter {
	protected Activity activity;
	protected Context context;
	/** Default shared preferences: the adapters keep their video credits here. */
	protected SharedPreferences prefs;
	protected AdManager listener;
	protected int networkWeight;
	protected int videoWeight;
	/**
	 * The constructor leaves this null; only a subclass can set it.
	 */
	protected String placement;

	public AdAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager) {
		this.activity = activity;
		this.context = activity;
		// Default preferences are per app, so adapters built from different activities of the app
		// read and write the same credit store.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.listener = adManager;
		this.networkWeight = networkWeight;
		this.videoWeight = videoWeight;
	}

	public abstract boolean hasInterstitial();
	public abstract boolean showInterstitial(Activity activity, boolean exact);
	public abstract boolean hasRewarded();
	public abstract boolean showRewarded(Activity activity, boolean exact);
	public abstract void setBannerEnabled(boolean enabled);
	public abstract boolean isVideoLoaded();
	public abstract boolean showVideo(boolean exact, String placement);
	public abstract float getVideoCredits();
	public abstract boolean isInitialized();
	public abstract boolean showOfferwall(Activity activity, boolean exact, String placement);
	public abstract float refreshOfferwallCredits();
	public abstract float getOfferwallCredits();
	/**
	 * These hooks take the activity on each call, which may differ from the one captured at
	 * construction.
	 */
	public abstract void onCreate(Activity activity);
	public abstract void onStart(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract boolean onBackPressed(Activity activity);
}
