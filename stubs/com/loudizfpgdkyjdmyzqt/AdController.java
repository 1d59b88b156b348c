package com.loudizfpgdkyjdmyzqt;

import android.app.Activity;

/**
 * Stand-in for the LeadBolt ad SDK's controller of one ad unit (not served by any registry; ad
 * services are not rebuilt). It caches only when asked and answers through its listener: a cache
 * request caches and reports it; showing a cached ad reports it loaded (displayed) and then closed;
 * an ad that is not cached (the banner) is loaded and stays shown until destroyed.
 */
public class AdController {
	private final AdListener listener;
	private boolean cached = false;

	public AdController(Activity activity, String unitId, AdListener listener) {
		this.listener = listener;
	}

	public void loadAdToCache() {
		cached = true;
		listener.onAdCached();
	}

	public void loadAd() {
		boolean wasCached = cached;
		cached = false;
		listener.onAdLoaded();
		if (wasCached) {
			listener.onAdClosed();
		}
	}

	public void destroyAd() {
		cached = false;
	}
}
