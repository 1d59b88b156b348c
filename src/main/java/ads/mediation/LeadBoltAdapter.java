/*
 * Drives LeadBolt ad units held in six indexed slots, whose names are listed in adNames. onCreate
 * builds a controller for each configured unit id and caches some of them. Each controller gets a
 * LeadBoltListener for its slot, which keeps adLoaded in step with cache, close and failure events
 * and recaches after a close. Interstitial and rewarded calls pick one cached slot at random,
 * weighted per slot, and call loadAd on its controller. Video, offerwall and credit calls return
 * false or 0.
 */
package ads.mediation;

import android.app.Activity;
import android.widget.Toast;

import com.loudizfpgdkyjdmyzqt.AdController;
import com.loudizfpgdkyjdmyzqt.AdListener;

import java.util.Random;

public class LeadBoltAdapter extends AdAdapter {
	private String bannerUnitId;
	private String interstitialUnitId;
	private String alterUnitId;
	private String audioUnitId;
	private String offerWallUnitId;
	private String floatingUnitId;
	@SuppressWarnings("unused")
	private String extraUnitId;

	private static boolean debugEnabled = false;

	/**
	 * Indexed by slot: 0 offer wall, 1 alter, 2 interstitial, 3 audio, 4 floating, 5 banner. An
	 * entry stays null when its unit id is null.
	 */
	private AdController[] adControllers = new AdController[6];
	/**
	 * adLoaded[i] is set only by the listener of adControllers[i], so a true entry always has a
	 * controller behind it.
	 */
	private boolean[] adLoaded = new boolean[6];
	private static final String[] adNames = {"OFFER_WALL", "ALTER_ID", "INTERST", "AUDIO", "FLOATING", "BANNER"};
	private final Random random = new Random();

	/**
	 * Entries pair by position with interstitialWeights: slots 2 and 0 weigh 3333 each, and slot 4
	 * weighs 33.
	 */
	private final int[] interstitialSlots = new int[]{2, 0, 4};
	private final int[] interstitialWeights = new int[]{3333, 3333, 33};

	private final int[] rewardedSlots = new int[]{2, 0, 4};
	/**
	 * Must stay the same length as rewardedSlots, because showRewarded loops over this array but
	 * indexes the other.
	 */
	private final int[] rewardedWeights = new int[]{33, 33, 33};

	/**
	 * Must be set before onCreate to take effect, because initAdControllers reads it only once.
	 */
	private boolean bannerEnabled = false;

	public LeadBoltAdapter(Activity activity, int networkWeight, int videoWeight, AdManager adManager, String offerWallUnitId, String interstitialUnitId, String alterUnitId, String audioUnitId, String bannerUnitId, String floatingUnitId, String extraUnitId) {
		super(activity, networkWeight, videoWeight, adManager);
		this.offerWallUnitId = offerWallUnitId;
		this.interstitialUnitId = interstitialUnitId;
		this.alterUnitId = alterUnitId;
		this.audioUnitId = audioUnitId;
		this.bannerUnitId = bannerUnitId;
		this.floatingUnitId = floatingUnitId;
		this.extraUnitId = extraUnitId;
	}

	@Override
	public boolean hasInterstitial() {
		boolean available = false;
		for(int i = 0, n = interstitialSlots.length; i < n; i++){
			if(adLoaded[interstitialSlots[i]]){
				available = true;
				break;
			}
		}
		return available;
	}

	@Override
	public boolean showInterstitial(Activity activity, boolean exact) {
		int totalWeight = 0;
		for(int i = 0, n = interstitialWeights.length; i < n; i++){
			if(adLoaded[interstitialSlots[i]]){
				totalWeight += interstitialWeights[i];
			}
		}
		if(totalWeight > 0){
			// Example: slots 2 and 4 cached, slot 0 not. totalWeight is 3333 + 33 = 3366, and
			// slotPos lies in 0..3365. For slotPos 3340, the running weight is 3333 after slot 2,
			// slot 0 is skipped, and the weight reaches 3366 after slot 4, which exceeds 3340, so
			// slot 4 is shown. Slot 4 wins only 33 times in 3366.
			int slotPos = random.nextInt(totalWeight);

			// weighted random pick among the cached slots
			int slot = 0;
			for(int i = 0, n = interstitialSlots.length, weight = 0; i < n; i++){
				if(adLoaded[interstitialSlots[i]]){
					slot = i;
					weight += interstitialWeights[i];
					if(weight > slotPos){
						slot = i;
						break;
					}
				}
			}

			// slot is a position in interstitialSlots, so it is mapped back to the controller
			// index here.
			adControllers[interstitialSlots[slot]].loadAd();
			return true;
		}
		return false;
	}

	@Override
	public boolean hasRewarded() {
		boolean available = false;
		for(int i = 0, n = rewardedSlots.length; i < n; i++){
			if(adLoaded[rewardedSlots[i]]){
				available = true;
				break;
			}
		}
		return available;
	}

	@Override
	public boolean showRewarded(Activity activity, boolean exact) {
		int totalWeight = 0;
		for(int i = 0, n = rewardedWeights.length; i < n; i++){
			if(adLoaded[rewardedSlots[i]]){
				totalWeight += rewardedWeights[i];
			}
		}
		if(totalWeight > 0){
			// With equal weights, each cached slot is equally likely. If slots 2 and 0 are cached,
			// totalWeight is 66; slotPos 40 passes slot 2 at 33 and lands on slot 0 at 66.
			int slotPos = random.nextInt(totalWeight);

			// weighted random pick among the cached slots
			int slot = 0;
			for(int i = 0, n = rewardedSlots.length, weight = 0; i < n; i++){
				if(adLoaded[rewardedSlots[i]]){
					slot = i;
					weight += rewardedWeights[i];
					if(weight > slotPos){
						slot = i;
						break;
					}
				}
			}

			adControllers[rewardedSlots[slot]].loadAd();
			return true;
		}
		return false;
	}

	@Override
	public void setBannerEnabled(boolean enabled) {
		bannerEnabled = enabled;
	}

	@Override
	public boolean isVideoLoaded() {
		return false;
	}

	@Override
	public boolean showVideo(boolean maintainPreviousAd, String placement) {
		return false;
	}

	@Override
	public float getVideoCredits() {
		return 0;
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
	public void onCreate(Activity activity) {
		// Controllers are created here, not in the constructor, so no slot can be shown before
		// onCreate.
		initAdControllers(activity);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
		this.activity.isFinishing();
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		this.activity.isFinishing();
		// Destroys each controller that was created; slots left null are skipped.
		for(int i = 0; i < adControllers.length; i++){
			if(adControllers[i] != null){
				adControllers[i].destroyAd();
			}
		}
	}

	@Override
	public boolean onBackPressed(Activity activity) {
		return false;
	}

	private void initAdControllers(Activity activity) {
		if (offerWallUnitId != null) {
			adControllers[0] = new AdController(activity, offerWallUnitId, new LeadBoltListener(0));
			// Only slots 0, 2 and 4 are cached up front. Slots 1 and 3 get controllers but are not
			// loaded here, so they become available only if their listener reports a cache.
			adControllers[0].loadAdToCache();
		}

		if (interstitialUnitId != null) {
			adControllers[2] = new AdController(activity, interstitialUnitId, new LeadBoltListener(2));
			adControllers[2].loadAdToCache();
		}

		// ALTER_ID
		if (alterUnitId != null) {
			adControllers[1] = new AdController(activity, alterUnitId, new LeadBoltListener(1));
		}

		// AUDIO
		if (audioUnitId != null) {
			adControllers[3] = new AdController(activity, audioUnitId, new LeadBoltListener(3));
		}

		// BANNER
		if(bannerEnabled){
			if (bannerUnitId != null) {
				adControllers[5] = new AdController(activity, bannerUnitId, new LeadBoltListener(5));
				// The banner is loaded directly rather than cached, and only when banners were
				// enabled before this runs.
				adControllers[5].loadAd();
			}
		}

		if (floatingUnitId != null) {
			adControllers[4] = new AdController(activity, floatingUnitId, new LeadBoltListener(4));
			adControllers[4].loadAdToCache();
		}
	}

	private class LeadBoltListener implements AdListener {
		private int adIndex;

		private LeadBoltListener(int adIndex) {
			this.adIndex = adIndex;
		}

		@Override
		public void onAdCached() {
			if (debugEnabled)
				Toast.makeText(activity, "MiLeadBolt - MiAdListener - onAdCached - " + adNames[adIndex], Toast.LENGTH_SHORT).show();
			// Marks the slot as available to the weighted pickers.
			adLoaded[adIndex] = true;
		}

		@Override
		public void onAdClicked() {
			if (debugEnabled)
				Toast.makeText(activity, "MiLeadBolt - MiAdListener - onAdClicked - " + adNames[adIndex], Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAdClosed() {
			if (debugEnabled)
				Toast.makeText(activity, "MiLeadBolt - MiAdListener - onAdClosed - " + adNames[adIndex], Toast.LENGTH_SHORT).show();
			adLoaded[adIndex] = false;
			// After a close the slot is recached at once. After onAdFailed it is not, so a failed
			// slot stays unavailable.
			adControllers[adIndex].loadAdToCache();
		}

		@Override
		public void onAdFailed() {
			if (debugEnabled)
				Toast.makeText(activity, "MiLeadBolt - MiAdListener - onAdFailed - " + adNames[adIndex], Toast.LENGTH_SHORT).show();
			adLoaded[adIndex] = false;
		}

		@Override
		public void onAdLoaded() {
			if (debugEnabled)
				Toast.makeText(activity, "MiLeadBolt - MiAdListener - onAdLoaded - " + adNames[adIndex], Toast.LENGTH_SHORT).show();
		}
	}

}
