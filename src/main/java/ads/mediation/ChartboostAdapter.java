/*
 * Wraps the static Chartboost SDK. The constructor starts it with the app id and signature and
 * installs ChartboostCallbacks as its delegate, and the lifecycle methods forward each Activity
 * event to the SDK. Caching is requested in onStart according to the three flags given to the
 * constructor, so nothing is cached before onStart runs. Availability checks ask the SDK directly.
 * For rewarded video, the callbacks track whether a displayed video still owes a result and report
 * completion or abandonment to the shared listener with the placement stored by showVideo, while
 * completions also raise a credit count kept in prefs.
 */
package ads.mediation;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

/**
 * Routes every AdAdapter call to the static Chartboost SDK, always at the "Default" location.
 * Interstitial and More Apps serve the interstitial calls, More Apps the rewarded pick, and
 * rewarded video the video calls.
 */
public class ChartboostAdapter extends AdAdapter {

	private ChartboostDelegate delegate;
	/**
	 * Read in onStart to decide which ad kinds to request from the SDK each time the activity
	 * starts.
	 */
	private boolean cacheInterstitialOnStart, cacheRewardedOnStart, cacheMoreAppsOnStart;
	/**
	 * Drives the one-in-three chance that showInterstitial prefers More Apps.
	 */
	private Random random = new Random();

	public ChartboostAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager, String id, String signature, boolean cacheInterstitialOnStart, boolean cacheRewardedOnStart, boolean cacheMoreAppsOnStart){
		super(activity, networkWeight, videoWeight, adManager);

		this.cacheInterstitialOnStart = cacheInterstitialOnStart;
		this.cacheRewardedOnStart = cacheRewardedOnStart;
		this.cacheMoreAppsOnStart = cacheMoreAppsOnStart;

		Chartboost.startWithAppId(activity, id, signature);
		delegate = new ChartboostCallbacks();
		Chartboost.setDelegate(delegate);
	}

	@Override
	public boolean hasInterstitial() {
		// True when either kind is cached, matching the two ways showInterstitial can succeed.
		return Chartboost.hasInterstitial("Default") || Chartboost.hasMoreApps("Default");
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean exact) {
		// When More Apps is cached, nextInt(3) returns 0 about one time in three and More Apps is
		// shown instead of an interstitial. Otherwise an interstitial is tried first, with More
		// Apps as the fallback. With neither cached the method returns false.
		if(Chartboost.hasMoreApps("Default") && random.nextInt(3) == 0){
			showRewarded(activity, exact);
		}else{
			if(Chartboost.hasInterstitial("Default")){
				Chartboost.showInterstitial("Default");
			}else{
				if(Chartboost.hasMoreApps("Default")){
					showRewarded(activity, exact);
				}else{
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean hasRewarded() {
		return Chartboost.hasMoreApps("Default");
	}

	@Override
	public boolean showRewarded(Activity activity, boolean exact) {
		// Shows More Apps and returns true without checking the cache; hasRewarded is where
		// availability is reported.
		Chartboost.showMoreApps("Default");
		return true;
	}

	@Override
	public void setBannerEnabled(boolean enabled) {
	}

	@Override
	public boolean isVideoLoaded() {
		return Chartboost.hasRewardedVideo("Default");
	}

	@Override
	public boolean showVideo(boolean exact, String placement) {
		// Stored so the delegate can pass it to listener.onAdEvent when the video ends.
		this.placement = placement;
		Chartboost.showRewardedVideo("Default");
		return true;
	}

	@Override
	public float getVideoCredits() {
		return prefs.getFloat("chartboost_video_credits", 0.0f);
	}

	@Override
	public boolean isInitialized() {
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

	class ChartboostCallbacks extends ChartboostDelegate {
		/**
		 * True from didDisplayRewardedVideo until the first of dismiss, close or complete arrives.
		 * As a result each display yields at most one listener event, even if several end
		 * callbacks fire.
		 */
		private boolean rewardPending = false;

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i("ChartboostDelgate", "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			// Returning true lets the SDK go ahead with every request and display, at any
			// location.
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i("ChartboostDelgate", "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i("ChartboostDelgate", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i("ChartboostDelgate", "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i("ChartboostDelgate", "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i("ChartboostDelgate", "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i("ChartboostDelgate", "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i("ChartboostDelgate", "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i("ChartboostDelgate", "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate", "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.i("ChartboostDelgate", "DID CACHE MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i("ChartboostDelgate", "DID DISMISS MORE APPS " + (location != null ? location : "null"));
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.i("ChartboostDelgate", "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i("ChartboostDelgate", "DID CLICK MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i("ChartboostDelgate", "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
		}

		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {
			Log.i("ChartboostDelgate", "DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			Log.i("ChartboostDelgate", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
			// A video dismissed while still pending ended without completion, so event code 1 with
			// 0f is sent. A close that follows sees the flag already cleared and sends nothing.
			if (rewardPending) {
				listener.onAdEvent(1, 0f, placement);
			}
			rewardPending = false;
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
			if (rewardPending) {
				listener.onAdEvent(1, 0f, placement);
			}
			rewardPending = false;
		}

		@Override
		public void didClickRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i("ChartboostDelgate", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
			// The stored credit count grows on every completion callback, pending or not; only the
			// listener event depends on rewardPending. The reward argument is only logged, and the
			// count grows by exactly one each time.
			float credits = prefs.getFloat("chartboost_video_credits", 0.0f) + 1;
			prefs.edit().putFloat("chartboost_video_credits", credits).commit();
			if (rewardPending) {
				listener.onAdEvent(0, 1f, placement);
			}
			rewardPending = false;
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i("ChartboostDelgate", String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			// Arms the flag that the dismiss, close and complete callbacks consume.
			rewardPending = true;
		}
	}

	public void cacheInterstitial(){
		Chartboost.cacheInterstitial("Default");
	}

	public void cacheMoreApps(){
		Chartboost.cacheMoreApps("Default");
	}

	public void cacheRewardedVideo(){
		Chartboost.cacheRewardedVideo("Default");
	}

	@Override
	public void onCreate(Activity activity){
		// Falls back to the activity given to the constructor when the caller passes null. Every
		// lifecycle method below uses the same fallback, except onBackPressed, which ignores its
		// argument.
		Chartboost.onCreate(activity == null ? this.activity : activity);
	}

	@Override
	public void onStart(Activity activity){
		Chartboost.onStart(activity == null ? this.activity : activity);
		// Caching runs on every onStart, so with a flag set a new request goes to the SDK each
		// time the activity starts.
		if(cacheInterstitialOnStart){
			cacheInterstitial();
		}
		if(cacheRewardedOnStart){
			cacheRewardedVideo();
		}
		if(cacheMoreAppsOnStart){
			cacheMoreApps();
		}
	}

	@Override
	public void onPause(Activity activity){
		Chartboost.onPause(activity == null ? this.activity : activity);
	}

	@Override
	public void onResume(Activity activity){
		Chartboost.onResume(activity == null ? this.activity : activity);
	}

	@Override
	public void onStop(Activity activity){
		Chartboost.onStop(activity == null ? this.activity : activity);
	}

	@Override
	public void onDestroy(Activity activity){
		Chartboost.onDestroy(activity == null ? this.activity : activity);
	}

	@Override
	public boolean onBackPressed(Activity activity){
		// Passes the SDK's result straight back to the caller.
		return Chartboost.onBackPressed();
	}
}
