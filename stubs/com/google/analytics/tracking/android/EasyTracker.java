package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics v3's automatic activity tracker (the v3 SDK is not served by any
 * registry). It records an app view hit when an activity starts and keeps every hit in memory;
 * nothing is sent.
 */
public class EasyTracker extends Tracker {
	private static EasyTracker instance;

	private EasyTracker() {
		super("easy");
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).build());
	}

	public void activityStop(Activity activity) {
	}
}
