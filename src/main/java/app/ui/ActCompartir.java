/*
 * Full-screen share picker that reads its title, message and target list from the existing
 * ShareHelper. It lays them out as a grid of app icons with a close button below. Tapping an icon
 * asks ShareHelper to share to that app. When the share returns, onActivityResult lets ShareHelper
 * judge the outcome; for results 0 or 2 it shows a toast and adds one coin to a float total in
 * shared preferences. Placeholder bitmaps decoded for blank grid cells are recycled on destroy.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fire.prank.fire.screen.R;

import java.util.ArrayList;

public class ActCompartir extends Activity {
	/**
	 * Holds only the placeholder drawables this activity decoded; icons taken from ShareItem are
	 * not added here, so they are not recycled.
	 */
	private ArrayList<BitmapDrawable> bitmaps;
	/**
	 * Static cache shared by addCoins and getCoins, filled from whichever activity is passed in
	 * first.
	 */
	private static SharedPreferences prefs;
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Called with null and zero arguments to fetch the instance set up elsewhere. If it
		// returns null there is nothing to show, so the activity closes at once.
		final ShareHelper helper = ShareHelper.getInstance(null, null, null, 0, 0, 0, 0);
		if (helper == null) {
			finish();
		} else {
			// Touches outside the window do not close it when it is shown as a dialog.
			// setFinishOnTouchOutside needs API 11, which is why the method carries TargetApi.
			setFinishOnTouchOutside(false);
			bitmaps = new ArrayList<BitmapDrawable>();
			String title = helper.getTitle();
			String message = helper.getMessage();
			int category = helper.getCategory();
			int iconsPerRow = helper.getIconsPerRow();
			ArrayList<ShareItem> items = helper.getShareTargets();
			// Never more targets than helper.getMaxTargets() allows, nor more than exist.
			int count = Math.min(items.size(), helper.getMaxTargets());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			// Example: 1000 px wide, 4 icons per row. Panel 800, icons 640/4 = 160, margin
			// (800-640)/5 = 32, part 8.
			int panelWidth = widthPixels * 80 / 100;
			// Any category other than 0 sets no content view, leaving the window empty.
			if (category == 0) {
				// iconsPerRow must be above zero.
				int iconSize = (panelWidth * 80 / 100) / iconsPerRow;
				int margin = (panelWidth - (iconSize * iconsPerRow)) / (iconsPerRow + 1);
				int part = panelWidth * 1 / 100;
				LinearLayout result = new LinearLayout(this);
				result.setOrientation(LinearLayout.VERTICAL);
				result.setLayoutParams(LinearParamsFactory.wrapContent());
				result.setPadding(0, 0, 0, 0);
				TextView textTitle = new TextView(this);
				textTitle.setText(title);
				textTitle.setPadding(part * 3, part, part * 3, 0);
				textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				result.addView(textTitle);
				TextView textMessage = new TextView(this);
				textMessage.setText(message);
				textMessage.setPadding(part * 3, part * 10, part * 3, part * 3);
				textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				result.addView(textMessage);
				int current = 0;
				// Every row holds iconsPerRow cells. Once current reaches count mid-row, the rest of
				// that row gets blank placeholders. Example: 6 targets with 4 a row make two rows, the
				// second with two blanks.
				while (current < count) {
					LinearLayout line = new LinearLayout(this);
					line.setOrientation(LinearLayout.HORIZONTAL);
					line.setLayoutParams(LinearParamsFactory.wrapContent());
					// Each row gets side padding equal to margin and a top gap of twelve parts.
					line.setPadding(margin, part * 12, margin, 0);
					for (int x = 0; x < iconsPerRow; x++) {
						final ShareItem item = count > current ? items.get(current) : null;
						BitmapDrawable drawable;
						if (item != null) {
							drawable = (BitmapDrawable)item.getDrawable();
						} else {
							String filename = "sm/nothing" + ".png";
							drawable = new BitmapDrawable(getResources(), BitmapLoader.loadAsset(getResources(), filename, iconSize, iconSize));
							if (bitmaps != null) { 
								bitmaps.add(drawable);
							}
						}
						ImageView image = new ImageView(this);
						image.setImageDrawable(drawable);
						// Every icon but the first in a row gets a left gap of five parts.
						if (x > 0) {
							image.setPadding(part * 5, 0, 0, 0);
						}
						// Each cell gets an equal weight of 0.25 within its row.
						image.setLayoutParams(LinearParamsFactory.wrapContentWeighted(0.25f));
						image.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// empty slots filling up the last row have nothing to share
								if (item == null) {
									return;
								}
								int number = item.getItemId();
								helper.shareToApp(ActCompartir.this, number, getString(R.string.bacf_subject_share_text), getString(R.string.bacf_share_text), null);
							}
						});
						line.addView(image);
						++current;
					}
					result.addView(line);
				}
				String filename = "sm/button_close" + ".png";
				// The close button is decoded at three icon widths by one icon height.
				BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapLoader.loadAsset(getResources(), filename, iconSize * 3, iconSize));
				ImageView image = new ImageView(this);
				image.setImageDrawable(drawable);
				image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));
				image.setPadding(0, part * 12, 0, part * 3);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				result.addView(image);
				setContentView(result);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
	}
	protected void recycleBitmaps() {
		if (bitmaps == null) {
			return;
		}
		int length = bitmaps.size();
		for (int i = 0; i < length; i++) {
			try {
				if (bitmaps.get(i) != null && bitmaps.get(i).getBitmap() != null) {
					bitmaps.get(i).getBitmap().recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bitmaps.clear();
	}
	/**
	 * Leaves the back key with no effect, so the close button is the only way out of the picker.
	 */
	@Override
	public void onBackPressed() {
		// disable back button
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareHelper helper = ShareHelper.getInstance(null, null, null, 0, 0, 0, 0);
        if (helper != null) {
        	// ShareHelper reports the share outcome as an int; codes 0 and 2 are the only ones
        	// rewarded here.
        	int result = helper.onActivityResult(this, requestCode, resultCode, data, true, true);
        	if (result == 0 || result == 2) {
        		AppUtils.showStarsToast(this, 1.0F, true);
            	addCoins(this, 1.0F);
        	}
        }
	    super.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * Adds count to the total stored under monedas_compartir, which starts from 0 when nothing is
	 * stored. Example: a stored 2.0 plus 1.0 saves 3.0. commit writes synchronously on the calling
	 * thread.
	 */
	public static void addCoins(Activity activity, float count) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		float current = prefs.getFloat("monedas_compartir", 0F);
		current += count;
		prefs.edit().putFloat("monedas_compartir", current).commit();
	}
	/**
	 * Returns the stored total, or 0 when no coin has been added yet.
	 */
	public static float getCoins(Activity activity) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		return prefs.getFloat("monedas_compartir", 0F);
	}
}
