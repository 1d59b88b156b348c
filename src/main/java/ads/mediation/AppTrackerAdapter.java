/*
 * Adapts the AppTracker SDK to AdAdapter through two cached modules. The constructor registers
 * moduleListener, starts the session and optionally requests caching. The listener then sets or
 * clears inAppReady and videoReady as modules are cached, closed or fail, and recaches a module
 * after it closes. Show calls ask the SDK to load a module and return at once; the video outcome
 * arrives later through onMediaFinished, which raises a stored credit count and reports to the
 * shared listener using the placement saved by showVideo.
 */
package ads.mediation;

import android.app.Activity;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;

/**
 * The "inapp" module serves the interstitial calls and the "video" module serves the rewarded
 * and video calls. inAppReady and videoReady mirror their cache state.
 */
public class AppTrackerAdapter extends AdAdapter {

	private boolean inAppReady = false, videoReady = false;

	public AppTrackerAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager, String id, boolean loadInApp, boolean loadVideo){
		super(activity, networkWeight, videoWeight, adManager);

		// moduleListener is a field initializer, so it is already built when super() returns and
		// is non-null here. It is set before the session starts and before the cache requests, so
		// the readiness flags can follow the callbacks those requests produce.
		AppTracker.setModuleListener(moduleListener);

		AppTracker.startSession(activity.getApplicationContext(), id);
		if(loadInApp){
			AppTracker.loadModuleToCache(activity.getApplicationContext(), "inapp");
		}
		if(loadVideo){
			AppTracker.loadModuleToCache(activity.getApplicationContext(), "video");
		}
	}

	@Override
	public boolean hasInterstitial() {
		return inAppReady;
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean exact) {
		// Returns true whether or not inAppReady is set; readiness is exposed only through
		// hasInterstitial.
		AppTracker.loadModule(activity.getApplicationContext(), "inapp");
		return true;
	}

	@Override
	public boolean hasRewarded() {
		return isVideoLoaded();
	}

	@Override
	public boolean showRewarded(Activity activity, boolean exact) {
		// Passes the current placement field back in, so the placement from the most recent
		// showVideo call is kept.
		return showVideo(exact, placement);
	}

	@Override
	public void setBannerEnabled(boolean enabled) {
	}

	@Override
	public boolean isVideoLoaded() {
		return videoReady;
	}

	@Override
	public boolean showVideo(boolean exact, String placement) {
		this.placement = placement;
		AppTracker.loadModule(context.getApplicationContext(), "video");
		return true;
	}

	@Override
	public float getVideoCredits() {
		return prefs.getFloat("leadbolt_video_credits", 0.0f);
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

	@Override
	public void onCreate(Activity activity){

	}

	@Override
	public void onStart(Activity activity){

	}

	@Override
	public void onPause(Activity activity){

	}

	@Override
	public void onResume(Activity activity){

	}

	@Override
	public void onStop(Activity activity){

	}

	@Override
	public void onDestroy(Activity activity){

	}

	@Override
	public boolean onBackPressed(Activity activity){
		return false;
	}

	private AppModuleListener moduleListener = new AppModuleListener() {
		@Override
		public void onModuleLoaded(String name) {
		}

		@Override
		public void onModuleFailed(String name, String message, boolean secure) {
			// Only failures flagged secure clear the flag; any other failure leaves it as it was.
			if (secure) {
				if (name.equals("inapp")) {
					inAppReady = false;
				}else if (name.equals("video")) {
					videoReady = false;
				}
			}
		}

		@Override
		public void onModuleClosed(String name) {
			if (name.equals("inapp")) {
				inAppReady = false;
			}else if (name.equals("video")) {
				videoReady = false;
			}
			// Recaches the same module after it closes, so its flag turns true again when
			// onModuleCached fires.
			AppTracker.loadModuleToCache(context.getApplicationContext(), name);
		}

		@Override
		public void onModuleClicked(String name) {
		}

		@Override
		public void onModuleCached(String name) {
			if (name.equals("inapp")) {
				inAppReady = true;
			}else if (name.equals("video")) {
				videoReady = true;
			}
		}

		@Override
		public void onMediaFinished(boolean isCompleted) {
			if (isCompleted) {
				// Adds one credit per completed video, e.g. a stored 2.0 becomes 3.0. commit()
				// writes synchronously before the event is reported, so getVideoCredits already
				// sees the new value.
				float credits = prefs.getFloat("leadbolt_video_credits", 0.0f) + 1;
				prefs.edit().putFloat("leadbolt_video_credits", credits).commit();
				listener.onAdEvent(0, 1f, placement);
			}else{
				// Video was not completed
				listener.onAdEvent(1, 0f, placement);
			}
		}
	};
}
