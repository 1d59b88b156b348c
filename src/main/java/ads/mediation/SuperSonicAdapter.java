package ads.mediation;

import android.app.Activity;

/**
 * The SuperSonic slot of AdManager (addSuperSonic). Like UnityAdsAdapter, no SDK of this
 * network is part of the app, so it has nothing to show: nothing is available or shown and it earns
 * no credits.
 */
public class SuperSonicAdapter extends UnityAdsAdapter {

	public SuperSonicAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager, String appKey, String appUserId) {
		super(activity, networkWeight, videoWeight, adManager, appKey, appUserId, null);
	}
}
