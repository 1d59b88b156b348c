/*
 * Every override returns false or 0 or has an empty body, so a manager querying this slot always
 * finds nothing ready. SuperSonicAdapter inherits all of this by extending the class and passing
 * null for z.
 */
package ads.mediation;

import android.app.Activity;

/**
 * The Unity Ads slot of AdManager (addUnityAds). No SDK of this network is part of the app, so it
 * has nothing to show: nothing is available or shown and it earns no credits.
 */
public class UnityAdsAdapter extends AdAdapter {

	/**
	 * gameId, s and z are accepted but never stored or read; only the superclass fields are set.
	 */
	public UnityAdsAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager, String gameId, String s, String z) {
		super(activity, networkWeight, videoWeight, adManager);
	}

	@Override
	public boolean hasInterstitial() {
		return false;
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean exact) {
		return false;
	}

	@Override
	public boolean hasRewarded() {
		return false;
	}

	@Override
	public boolean showRewarded(Activity activity, boolean exact) {
		return false;
	}

	@Override
	public void setBannerEnabled(boolean enabled) {
	}

	@Override
	public boolean isVideoLoaded() {
		return false;
	}

	/**
	 * The placement argument is ignored, and the inherited placement field stays null in this
	 * class.
	 */
	@Override
	public boolean showVideo(boolean exact, String placement) {
		return false;
	}

	@Override
	public float getVideoCredits() {
		return 0;
	}

	@Override
	public boolean isInitialized() {
		// Stays false even after onCreate, since no method here changes any state.
		return false;
	}

	@Override
	public boolean showOfferwall(Activity activity, boolean exact, String placement) {
		return false;
	}

	@Override
	public float refreshOfferwallCredits() {
		return 0;
	}

	@Override
	public float getOfferwallCredits() {
		return 0;
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public boolean onBackPressed(Activity activity) {
		// Never takes the back press, so back handling is left to the caller.
		return false;
	}
}
