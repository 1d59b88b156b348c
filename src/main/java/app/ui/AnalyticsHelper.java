/*
 * Process-wide singleton around a Google Analytics tracker. It sends the launching intent's URI as
 * an install-referrer app view and forwards events through EasyTracker. The first getInstance call
 * fixes the context, activity, tracking id and package name. Later calls return that same object
 * and ignore their arguments.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

public class AnalyticsHelper {
	private static AnalyticsHelper instance;
	private String trackingId = "";
	private String screenName = "";
	private Context context;
	private Activity activity;
    private Tracker tracker;
	private AnalyticsHelper(Context context, Activity activity, String trackingId, String packageName) {
		this.context = context;
		this.activity = activity;
		this.trackingId = trackingId;
		this.screenName = packageName;
		createTracker();
	}
	public static AnalyticsHelper getInstance(Context context, Activity activity, String trackingId, String packageName) {
		if (instance == null) {
			instance = new AnalyticsHelper(context, activity, trackingId, packageName);
		}
		return instance;
	}
	/**
	 * Returns null until getInstance has run once.
	 */
	public static AnalyticsHelper getExisting() {
		return instance;
	}
    public void createTracker() {
        tracker = GoogleAnalytics.getInstance(context).getTracker(trackingId);
    }
    /**
     * Always sets the screen name to the package name first. Without a data URI on the intent,
     * nothing is sent. With one, the screen name becomes a string built from the URI's query and
     * full text, and one app view carrying the campaign parameters is sent. Any exception is
     * swallowed.
     */
    public void sendInstallReferrer() {
    	try {
	        tracker.set("&cd", screenName);
	        Uri installReferrerUri = activity.getIntent().getData();
	        MapBuilder appView = MapBuilder.createAppView().setAll(buildReferrerParams(installReferrerUri));
	        if (installReferrerUri != null) {
		        tracker.set("&cd", null);
		        tracker.set("&cd", "LaserPointerApp2.InstallReferrer.Query."+(installReferrerUri.getQuery())+".UriToString."+(installReferrerUri.toString()));
		        tracker.send(appView.build());
	        }
    	} catch(Exception e) {
    	}
    }
    /**
     * A null URI gives an empty map. A URI with utm_source is parsed for campaign fields. Without
     * it but with an authority, the medium is referral and the source is that authority; otherwise
     * the URI is still parsed.
     */
    Map<String, String> buildReferrerParams(Uri uri) {
        // Set the campaign parameters to custom values if utm_source is not present.
        MapBuilder params = new MapBuilder();
        if (uri != null) {
            if (uri.getQueryParameter("utm_source") != null) {
                params.setCampaignParamsFromUrl(uri.toString());
            } else if (uri.getAuthority() != null) {
                // Treat the uri.getAuthority() as the source
                params.set("&cm", "referral");
                params.set("&cs", uri.getAuthority());
            } else {
                // Campaign parameters are not available.
                params.setCampaignParamsFromUrl(uri.toString());
            }
        }
        return params.build();
    }
    /**
     * Sends through EasyTracker rather than the tracker field; returns false only when sending
     * throws.
     */
    public boolean sendEvent(String category, String action, String label, Long value) {
    	boolean result = false;
    	try {
    		EasyTracker.getInstance(context).send(
    				MapBuilder.createEvent(category, action, label, value).build());
    		result = true;
    	} catch (Exception e) {
    	}
        return result;
    }
}
