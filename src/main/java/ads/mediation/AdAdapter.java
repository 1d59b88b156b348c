package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One ad network behind AdManager. networkId and slotId are the weights AdManager picks by; the
 * adapter reports its results to listener.onAdEvent, tagged with the placement that asked.
 */
public abstract class AdAdapter {
	protected Activity activity;
	protected Context context;
	/** Default shared preferences: the adapters keep their video credits here. */
	protected SharedPreferences prefs;
	protected AdManager listener;
	protected int networkId;
	protected int slotId;
	protected String placement;

	public AdAdapter(Activity activity, int position, int timeout, AdManager adManager) {
		this.activity = activity;
		this.context = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.listener = adManager;
		this.networkId = position;
		this.slotId = timeout;
	}

	public abstract boolean isVideoAvailable();
	public abstract boolean requestVideo(Activity activity, boolean exact);
	public abstract boolean isVideoReady();
	public abstract boolean prepareVideo(Activity activity, boolean exact);
	public abstract void setTestMode(boolean test);
	public abstract boolean isVideoLoaded();
	public abstract boolean showVideo(boolean exact, String placement);
	public abstract float getVideoCredits();
	public abstract boolean isInitialized();
	public abstract boolean showOfferwall(Activity activity, boolean exact, String placement);
	public abstract float refreshOfferwallCredits();
	public abstract float getOfferwallCredits();
	public abstract void onCreate(Activity activity);
	public abstract void onStart(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract boolean isAvailableFor(Activity activity);
}
