package b.a.c.f.sl;

import app.ui.ActBasica;
import app.ui.ImageScaler;

import android.content.Intent;
import android.view.View;

import wordsearch.wordsearch.SplashActivity;

/**
 * The app's start: a background with a play button, which opens the fire levels, and a word
 * search button.
 */
public class ActMenuFuego extends ActBasica {

	private ImageScaler layoutHelper;

	@Override
	protected void prepareLayout() {
		layoutHelper= new ImageScaler(600,960, screenWidth, screenHeight);

		layoutHelper.addFittedImage(this, screenWidth, screenHeight,600, 960, "pf/background.png", root, loadedDrawables);

		// Two 418x156 buttons centred in the 600x960 design space, 200 apart.
		layoutHelper.addScaledImage(this, 91, 380, 418, 156, "pf/button_play.png", root, loadedDrawables).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ActJuegoFuegos comes back here with its back key, so the menu does not stay
				// below it.
				startActivity(new Intent(getApplicationContext(),ActJuegoFuegos.class));
				finish();
			}
		});

		layoutHelper.addScaledImage(this, 91, 380+200, 418, 156, "pf/button_wordsearch.png", root, loadedDrawables).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),SplashActivity.class));
			}
		});
	}

	@Override
	protected boolean shouldAnimate() {
		return false;
	}

	@Override
	protected void onTick(float deltaSecs) {
	}

	@Override
	protected boolean isOverlayAllowed() {
		return false;
	}

	@Override
	protected boolean isOverlayDisplayed() {
		return false;
	}

	@Override
	protected boolean isTrackingEnabled() {
		return false;
	}

	@Override
	public boolean usesAdBanner() {
		return true;
	}

	@Override
	public void onReward(int status, float coins, String tag) {

	}

}
