/*
 * Keeps one lazily built instance that holds the share title, message, category and the list of
 * share targets: the requested app ids, narrowed to apps the package manager reports as installed
 * with an icon, then sorted. launchShare opens the ActCompartir screen only when that list is
 * non-empty. shareToApp either builds a Google Plus share or a plain-text ACTION_SEND aimed at one
 * activity of the chosen package, started for a result with the app id as request code.
 * onActivityResult turns that request code back into an app, counts the share in the default
 * shared preferences and returns a score. The static apps table is shared by all of these paths,
 * and its ShareItem objects get their label and icon filled in place.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import fire.prank.fire.screen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareHelper {

	/**
	 * Created only by getInstance; the first call with a non-null activity fixes all of its
	 * settings.
	 */
	private static ShareHelper instance;
	/**
	 * Keyed by app id; initApps fills it once, and shareToApp and onActivityResult call initApps
	 * too, so lookups never see a null table.
	 */
	private static HashMap<Integer, ShareItem> apps = null;

	private static void initApps() {
		if (apps == null) {
			apps = new HashMap<Integer, ShareItem>();
			apps.put(13088401, new ShareItem(13088401, "com.twitter.android", "Twitter", 950));
			apps.put(13088402, new ShareItem(13088402, "com.facebook.katana", "Facebook", 1000));
			apps.put(13088403, new ShareItem(13088403, "com.facebook.orca", "Facebook Messenger", 920));
			apps.put(13088404, new ShareItem(13088404, "com.google.android.apps.plus", "Google Plus", 930));
			apps.put(13088405, new ShareItem(13088405, "com.whatsapp", "Whatsapp", 100));
			apps.put(13088406, new ShareItem(13088406, "com.instagram.android", "Instagram", 70));
			apps.put(13088407, new ShareItem(13088407, "com.linkedin.android", "Linkedin", 70));
			apps.put(13088408, new ShareItem(13088408, "com.pinterest", "Pinterest", 70));
			apps.put(13088409, new ShareItem(13088409, "jp.naver.line.android", "Line", 100));
			apps.put(13088410, new ShareItem(13088410, "com.tencent.mm", "Wechat", 70));
			apps.put(13088411, new ShareItem(13088411, "com.tencent.mobileqq", "QQ", 70));
			apps.put(13088412, new ShareItem(13088412, "com.tencent.mobileqqi", "QQ International", 70));
			apps.put(13088413, new ShareItem(13088413, "com.sina.weibo", "Weibo", 70));
			apps.put(13088414, new ShareItem(13088414, "com.kakao.talk", "KakaoTalk", 100));
			apps.put(13088415, new ShareItem(13088415, "com.kakao.story", "Kakao Story", 100));
			apps.put(13088416, new ShareItem(13088416, "jp.mixi", "Mixi", 100));
			apps.put(13088417, new ShareItem(13088417, "jp.gree.android.app", "Gree", 100));
			apps.put(13088418, new ShareItem(13088418, "com.nhn.android.search", "Naver", 100));
			apps.put(13088419, new ShareItem(13088419, "com.sgiggle.production", "Tango", 100));
			apps.put(13088420, new ShareItem(13088420, "com.yahoo.mobile.client.android.flickr", "Flickr", 70));
			apps.put(13088421, new ShareItem(13088421, "com.tumblr", "Tumblr", 70));
			
		}
	}

	private String title;
	private String message;
	/**
	 * May contain 13088400, which loadInstalledApps expands to every key of apps.
	 */
	private int[] appIds;
	/**
	 * Stays null when none of the requested apps is installed with an icon; launchShare checks for
	 * this.
	 */
	private ArrayList<ShareItem> shareTargets;
	/**
	 * Replaced by the category argument on every successful launchShare call.
	 */
	private int category;
	private SharedPreferences prefs;
	private int maxTargets;
	private int iconsPerRow;
	/**
	 * Read once at construction and may be null, so each sendEvent call checks it first.
	 */
	private AnalyticsHelper analytics = AnalyticsHelper.getExisting();

	private ShareHelper(final Activity activity, String title, String message, int category, int maxTargets, int iconsPerRow, final int... appIds) {
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.title = title;
		this.message = message;
		this.category = category;
		this.maxTargets = maxTargets;
		this.iconsPerRow = iconsPerRow;
		this.appIds = appIds;
	}

	/**
	 * Arguments are used only on the first call with a non-null activity. Later calls return the
	 * existing instance with its original title, message, maxTargets and iconsPerRow. A null
	 * activity returns whatever instance exists, which may be null.
	 */
	public static ShareHelper getInstance(final Activity activity, String title, String message, int category, int maxTargets, int iconsPerRow, final int... appIds) {
		if (activity == null) return instance;
		if (instance == null) {
			initApps();
			instance = new ShareHelper(activity, title, message, category, maxTargets, iconsPerRow, appIds);
			instance.loadInstalledApps(activity);
		}
		return instance;
	}

	/**
	 * Every id other than 13088400 must be a key of apps, because its item is used without a null
	 * check.
	 */
	private void loadInstalledApps(final Activity activity) {
		ArrayList<Integer> targets = new ArrayList<Integer>();
		for (int i = 0; i < appIds.length; i++) {
			// 13088400 selects every known app
			if (appIds[i] != 13088400) {
				ShareItem share_item = apps.get(appIds[i]);
				// The contains check drops duplicates, so {13088401, 13088401} adds Twitter once;
				// populateAppInfo returns false for packages that are not installed and also sets
				// the label and icon on the shared item.
				if (!targets.contains(appIds[i]) && AppUtils.populateAppInfo(activity, share_item.getPackageName(), share_item)) {
					if (share_item.getDrawable() != null) targets.add(appIds[i]);
				}
			} else {
				// Earlier picks are discarded and the break skips the rest of the array, so
				// {13088402, 13088400, 13088401} yields every installed app in the table.
				targets.clear();
				Iterator<Integer> iIt = apps.keySet().iterator();
				while (iIt.hasNext()) {
					int key = iIt.next();
					ShareItem share_item = apps.get(key);									
					if (AppUtils.populateAppInfo(activity, share_item.getPackageName(), share_item)) { // Si no hay icono entonces tampoco hay app
						if (share_item.getDrawable() != null) targets.add(key); 
					} 
				} // while
				break;
			} // else
		} // for 
		
		if (targets.size() != 0) {
			shareTargets = new ArrayList<ShareItem>();
			Iterator<Integer> iIt = targets.iterator();
			while (iIt.hasNext()) {
				int key = iIt.next();
				ShareItem share_item =  apps.get(key);
				shareTargets.add(share_item); 
			}
			
			// Order comes from ShareItem's own compareTo.
			Collections.sort(shareTargets);
		}

		
	}

	/**
	 * Returns false and starts nothing when there are no targets; otherwise the category argument
	 * overwrites the stored one before the screen opens.
	 */
	public boolean launchShare(final Activity activity, int category) {
		boolean launched = false;

		if (instance != null && shareTargets != null && shareTargets.size() != 0) {
			this.category = category;
			activity.startActivity(new Intent(activity, ActCompartir.class));
			launched = true;
		}
		return launched;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getCategory() {
		return category;
	}

	public int getMaxTargets() {
		return maxTargets;
	}

	public int getIconsPerRow() {
		return iconsPerRow;
	}

	public ArrayList<ShareItem> getShareTargets() {
		return shareTargets;
	}

	private Intent buildIntent(final Activity activity, String title, String message, final int appId, File file) {
		Intent shareIntent = null;
		try {
			// build the initial Intent
			final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			String msg = "\n" + message + "\n\n";

			sharingIntent.putExtra(Intent.EXTRA_TEXT, msg + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + " \n\n");
			// Only Twitter (13088401) gets the attached file
			if (appId == 13088401 && file != null) sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent = sharingIntent;

		} catch (Exception e) {
			return null;
		}
		return shareIntent;
	}

	/**
	 * Returns false only when the app is not installed, after posting a toast on the UI thread; it
	 * returns true even if no matching activity is later found; appId must be a key of apps.
	 */
	public boolean shareToApp(final Activity activity, final int appId, String title, String msg, File file) {
		boolean shared = true;
		initApps();

		if (!AppUtils.isAppInstalled(activity, apps.get(appId).getPackageName())) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, buildInstallMessage(activity, apps.get(appId).getDescription()), Toast.LENGTH_LONG).show();
				}
			});
			shared = false;
		} else {
			// 13088404 is Google Plus
			if (appId == 13088404) {
				// This branch drops the title and the file; the link always points at this app's
				// own store page.
				shareToGooglePlus(activity, msg, "INSTALL_APP", activity.getPackageName());
			} else {
				shareViaIntent(activity, title, msg, apps.get(appId).getPackageName(), appId, file);
			}
		}

		return shared;
	}

	private void shareToGooglePlus(final Activity activity, String message, String callToAction, String targetPackage) {
		if (!AppUtils.isAppInstalled(activity, "com.google.android.apps.plus")) {
			Toast.makeText(activity, buildInstallMessage(activity, "Google Plus"), Toast.LENGTH_LONG).show();
		} else {
			String target_url, callToActionUrl;
			// The same store URL serves as both the call-to-action target and the content URL, and
			// the deep link id is its path alone.
			target_url = callToActionUrl = "https://play.google.com/store/apps/details?id=" + targetPackage;
			String callToActionDeepLinkId = "/store/apps/details?id=" + targetPackage;
			shareViaPlus(activity, message, callToAction, target_url, callToActionDeepLinkId, callToActionUrl, callToActionDeepLinkId);
		}
	}

	private void shareViaPlus(final Activity activity, String message, String callToAction, String target_url, String callToActionDeepLinkId, String callToActionUrl, String callToActionDeepLinkId2) {
		try {
			PlusShare.Builder pb = new PlusShare.Builder(activity);
			pb.addCallToAction(callToAction, android.net.Uri.parse(target_url), callToActionDeepLinkId);
			pb.setContentUrl(android.net.Uri.parse(callToActionUrl));
			pb.setContentDeepLinkId(callToActionDeepLinkId2, null, null, null);
			pb.setText(message);
			Intent plusIntent = pb.getIntent();
			// Uses request code 13088404, so onActivityResult treats the result as a Google Plus
			// share.
			activity.startActivityForResult(plusIntent, 13088404);
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.gp_share_fail), Toast.LENGTH_LONG).show();
		}
	}

	private void shareViaIntent(final Activity activity, String title, String msg, String preferredPackage, final int appId, File file) {
		try {
			// get the Intent for selected bundle id
			Intent shareIntent = buildIntent(activity, title, msg, appId, file);
			if (shareIntent != null) {
				List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
				for (ResolveInfo aResInfo : resInfo) {
					// Picks the first resolved activity whose lowercased package name contains
					// preferredPackage; if none matches, nothing starts and no message is shown.
					if (aResInfo.activityInfo.applicationInfo.packageName.toLowerCase().contains(preferredPackage)) {
						ActivityInfo activityInfo = aResInfo.activityInfo;
						ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent.setComponent(componentName);

						// The app id is the request code, which lets onActivityResult credit the
						// right app.
						activity.startActivityForResult(shareIntent, appId);
						break;
					}
				}
			}
		} catch (Exception e) {
			AlertDialog.Builder b = new AlertDialog.Builder(activity);
			b.setTitle(activity.getResources().getString(R.string.bacf_share_manager_title_err));
			b.setMessage(activity.getResources().getString(R.string.bacf_share_manager_text_err));
			b.create().show();
		}

	}


	/**
	 * Only Google Plus checks resultCode: a non-OK result returns 1 without counting the share,
	 * while any other request code is always counted; tracking requires requestCode to be a key of
	 * apps.
	 */
	public int onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean sendtrack, boolean showToast) {
		initApps();
		int result = 0;
		if (requestCode == 13088404) {
			if (resultCode == Activity.RESULT_OK) {
				result = recordShare(activity, requestCode, sendtrack, showToast);
			} else {
				if (sendtrack && analytics != null) analytics.sendEvent("cat_share", apps.get(requestCode).getDescription(), "cancel", 1L);
				result = 1;
			}
		} else {
			result = recordShare(activity, requestCode, sendtrack, showToast);
		}
		return result;
	}

	/**
	 * The counter under "already_shared" plus the request code grows on every call; a first
	 * Twitter share returns 0 and a repeat returns 1000, while for Google Plus the values are 2
	 * and 1002.
	 */
	private int recordShare(final Activity activity, final int requestCode, boolean sendtrack, boolean showToast) {
		int result = 0;
		int bonus = 0;
		String status = "ok";
		if (requestCode == 13088404) {
			bonus = 2;
			status = "shared";
		}

		int already_shared = prefs.getInt("already_shared" + requestCode, 0);
		if (already_shared >= 1) {
			result += 1000;
		}

		// Since result is only ever 0 or 1000 here, the toast appears just for repeat shares.
		if (result != 0 && showToast) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, activity.getString(R.string.bacf_share_only_1_share), Toast.LENGTH_LONG).show();
				}
			});
		}

		// The counter is written with commit, so the new value is stored before the method
		// returns.
		prefs.edit().putInt("already_shared" + requestCode, ++already_shared).commit();
		if (sendtrack) {
			if (analytics != null) analytics.sendEvent("cat_share", apps.get(requestCode).getDescription(), status, 1L);
		}
		return result + bonus;
	}

	private String buildInstallMessage(Activity activity, String name) {
		String errorMsg = activity.getResources().getString(R.string.bacf_must_install);
		String secondMsg = activity.getResources().getString(R.string.bacf_before_sharing);
		// The result reads as "<must_install> Name <before_sharing> Name".
		errorMsg += " " + name + " " + secondMsg + " " + name;
		return errorMsg;
	}


}
