/*
 * Starting menu with four buttons. Play opens CategoryActivity, rate passes this package name to
 * app.ui.AppUtils.openMarket, more calls AdManager2.showRewardedVideo, and freeStars starts
 * ActTienda. Unlike the other screens, no click sound is played, and AppUtils here is the app.ui
 * class, not com.util.
 */
package wordsearch.wordsearch;

import app.ui.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ads.mediation.AdManager2;
import b.a.c.f.sl.ActTienda;

import fire.prank.fire.screen.R;

public class MainScreenActivity extends PubliActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_main_screen);
	    findViewById(R.id.playButton).setOnClickListener(this);
	    findViewById(R.id.rateButton).setOnClickListener(this);
	    findViewById(R.id.moreButton).setOnClickListener(this);
	    findViewById(R.id.freeStars).setOnClickListener(this);
	    setupExtras();
	}

	private void setupExtras() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playButton:
			startActivity(new Intent(this,CategoryActivity.class));
			break;
		case R.id.rateButton:
			AppUtils.openMarket(this,getPackageName());
			break;
		case R.id.moreButton:
			AdManager2.showRewardedVideo(this);
			break;
		case R.id.freeStars:
			startActivity(new Intent(this, ActTienda.class));
			break;
		}
		
	}

	@Override
	public boolean showsAds() {
		return true;
	}

}
