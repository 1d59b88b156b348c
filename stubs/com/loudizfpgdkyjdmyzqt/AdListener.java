package com.loudizfpgdkyjdmyzqt;

/**
 * Stand-in for the LeadBolt ad SDK's listener (not served by any registry): the callbacks the adapter
 * implements.
 */
public interface AdListener {
	void onAdCached();

	void onAdClicked();

	void onAdClosed();

	void onAdFailed();

	void onAdLoaded();
}
