/*
 * Forwards each lifecycle step of a fragment-based activity to AdManager2 after the framework's
 * own handling, with analytics tracking started in onStart and stopped in onStop so that it spans
 * the period the activity is visible.
 */
package wordsearch.wordsearch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ads.mediation.AdManager2;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * FragmentActivity counterpart of PubliActivity with the same AdManager2 and analytics calls.
 */
public abstract class PubliFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showsAds is called from within the subclass's super.onCreate, before the rest of its
		// onCreate runs, so it must not depend on state that code sets.
		AdManager2.setBannerEnabled(showsAds());
		AdManager2.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		EasyTracker.getInstance(this).activityStart(this);
		AdManager2.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager2.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager2.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
		AdManager2.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager2.onDestroy(this);
	}

	public abstract boolean showsAds();

}
