package wordsearch.wordsearch;

import android.app.Activity;
import android.os.Bundle;

import ads.mediation.AdManager2;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base for ad-aware activities. Subclasses choose through showsAds, and its result goes to
 * AdManager2.setBannerEnabled before any other AdManager2 call in onCreate.
 */
public abstract class PubliActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager2.setBannerEnabled(showsAds());
        AdManager2.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Analytics start is tied to onStart. The matching stop runs in onStop.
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
