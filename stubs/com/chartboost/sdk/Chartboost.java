package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost ad SDK (not served by any registry; ad services are not rebuilt). It
 * keeps which ads are cached at which location, caches when asked, and answers through the
 * delegate: a cache request caches and reports it; showing a cached ad reports its display and its
 * close (a rewarded video its completion in between), then caches the next ad of that type at that
 * location and reports it, as the SDK's auto-cache (on by default) does; showing an ad that is not
 * cached reports a failure. An ad never stays on screen, so the back key is never taken.
 */
public class Chartboost {
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setDelegate(ChartboostDelegate newDelegate) {
		delegate = newDelegate;
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			interstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static void cacheMoreApps(String location) {
		if (delegate.shouldRequestMoreApps(location)) {
			moreApps.add(location);
			delegate.didCacheMoreApps(location);
		}
	}

	public static void cacheRewardedVideo(String location) {
		rewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	public static void showInterstitial(String location) {
		if (!interstitials.remove(location)) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayInterstitial(location)) {
			delegate.didDisplayInterstitial(location);
			delegate.didCloseInterstitial(location);
			cacheInterstitial(location);
		}
	}

	public static void showMoreApps(String location) {
		if (!moreApps.remove(location)) {
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayMoreApps(location)) {
			delegate.didDisplayMoreApps(location);
			delegate.didCloseMoreApps(location);
			cacheMoreApps(location);
		}
	}

	public static void showRewardedVideo(String location) {
		if (!rewardedVideos.remove(location)) {
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayRewardedVideo(location)) {
			delegate.didDisplayRewardedVideo(location);
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didCloseRewardedVideo(location);
			cacheRewardedVideo(location);
		}
	}
}
