/*
 * Shown when a puzzle ends: reads the category, subcategory, color, image and elapsed time from
 * the intent extras, plays the level-up sound, and shows the rating, points and the subcategory's
 * best time. The extras are kept in fields so that the close, new and again buttons can start
 * WordSearchActivity again with the same four values. The lobby and main_screen views return to
 * earlier screens instead, all with FLAG_ACTIVITY_CLEAR_TOP. onBackPressed is overridden with an
 * empty body, so leaving goes through these views. An interstitial is requested through AdManager2
 * at the end of onCreate.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.mediation.AdManager2;

import com.db.WordDatabase;
import com.util.AppUtils;

import fire.prank.fire.screen.R;

public class CongratulationActivity extends PubliActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_congratulation);
		showInterstitial = getIntent().getBooleanExtra("key_interestitial", false);
		Log.i("DREG", "Is interestitial =" + showInterstitial);
		context = this;
		category = getIntent().getStringExtra("key_category");
		subCategory = getIntent()
				.getStringExtra("key_sub_category");
		color = getIntent().getStringExtra("key_color");
		image = getIntent().getStringExtra("key_image");
		// The value is treated as a count of seconds below; -1 means there is no best time, and
		// timeText keeps whatever the layout shows.
		bestTime = WordDatabase.getMinTime(subCategory);
		// Defaults to 0 when the extra is missing, and both the rating and the points are derived
		// from this number.
		elapsedTime = getIntent().getIntExtra("key_time", 0);
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		AppUtils.playLevelUpSound(this, soundOn);
		settingButton = (ImageView) findViewById(R.id.settingView);
		settingButton.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.closeView);
		closeButton.setOnClickListener(this);
		subText = (TextView) findViewById(R.id.subView);
		timeText = (TextView) findViewById(R.id.timeView);
		pointsText = (TextView) findViewById(R.id.pointsView);
		againLayout = (LinearLayout) findViewById(R.id.againLayout);
		againLayout.setOnClickListener(this);
		newLayout = (LinearLayout) findViewById(R.id.newLayout);
		newLayout.setOnClickListener(this);
		lobbyLayout = (LinearLayout) findViewById(R.id.lobbyLayout);
		lobbyLayout.setOnClickListener(this);
		findViewById(R.id.main_screen).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		// The star count comes from AppUtils.getStarRating for the elapsed time; disabling the bar
		// keeps the user from changing it.
		ratingBar.setRating(AppUtils.getStarRating(this, elapsedTime));
		ratingBar.setEnabled(false);
		subText.setText(subCategory);
		pointsText.setText(AppUtils.computePoints(elapsedTime)+" Points");
		if (bestTime != -1) {
			// For bestTime 125 this gives 2 minutes and 5 seconds, which are shown as "2:05"; %02d
			// pads single-digit seconds.
			int minutes = Math.abs(bestTime / 60);
			int seconds = Math.abs(bestTime % 60);
			timeText.setText(minutes + ":" + String.format("%02d", seconds));
		}
		AdManager2.tryShowInterstitial(this);

	}

	private Context context;
	private int bestTime;

	private TextView subText;
	private TextView timeText;
	private TextView pointsText;
	private TextView closeButton;
	private ImageView settingButton;
	private LinearLayout againLayout;
	private LinearLayout newLayout;
	private LinearLayout lobbyLayout;
	private RatingBar ratingBar;
	private String category;
	private String subCategory;
	private String color;
	private String image;
	private boolean showInterstitial;

	private boolean soundOn = true;
	private int elapsedTime;

	@Override
	public boolean showsAds() {
		return true;
	}

	@Override
	public void onClick(View v) {
		soundOn = AppUtils.getBooleanPref(this, "key_sound");
		// Uses the context field set to this in onCreate.
		AppUtils.playSound(context, soundOn);
		Intent intent;
		switch (v.getId()) {
		case R.id.settingView:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.closeView:
			// closeView, newLayout and againLayout all start WordSearchActivity with the same four
			// extras. CLEAR_TOP removes the activities above an existing WordSearchActivity in the
			// task, this one included.
			intent = new Intent(this, WordSearchActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_sub_category", subCategory);
			intent.putExtra("key_color", color);
			intent.putExtra("key_image", image);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.newLayout:
			intent = new Intent(this, WordSearchActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_sub_category", subCategory);
			intent.putExtra("key_color", color);
			intent.putExtra("key_image", image);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.againLayout:
			intent = new Intent(this, WordSearchActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_sub_category", subCategory);
			intent.putExtra("key_color", color);
			intent.putExtra("key_image", image);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.lobbyLayout:
			// Returns to the category list, clearing the activities above it if one is already in
			// the task.
			intent = new Intent(this, CategoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.main_screen:
			intent = new Intent(this, MainScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// Back navigation is disabled on this screen.
	@Override
	public void onBackPressed() {
	}
}
