package app.coin.render;

import app.ui.ActBasica;
import app.ui.ImageScaler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ads.mediation.AdManager2;

import b.a.c.f.sl.ActJuegoFuegos;

/**
 * The fire screen of ActJuegoFuegos.selectedLevel: a CoinView over the whole screen, under an
 * intro image that fades out. While the screen is in front a MicDetector feeds the CoinView, so
 * a loud sound makes the fires flare.
 */
public class ActFadeIntro extends ActBasica {
	/** Seconds the intro image takes to fade out. */
	private static final float FADE_TIME = 2.0f;
	private static final int AUDIO_REQUEST = 1;

	private CoinView _coinView;
	private ImageView _intro;
	private MicDetector _mic;
	// Seconds left of the fade; it also drives the alpha.
	private float _fadeLeft;
	private boolean _resumed = false;
	private boolean _asked = false;

	@Override
	protected void prepareLayout() {
		_coinView = new CoinView(this, screenWidth, screenHeight);
		root.addView(_coinView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Not clickable, so touches fall through to the CoinView even before the fade ends.
		_intro = new ImageScaler(600, 960, screenWidth, screenHeight).addFittedImage(this, screenWidth, screenHeight, 600, 960, "pf/intro.png", root, loadedDrawables);
		_fadeLeft = FADE_TIME;
	}

	@Override
	protected boolean shouldAnimate() {
		return true;
	}

	@Override
	protected void onTick(float delta) {
		if (_fadeLeft == 0)
			return;

		_fadeLeft -= delta;

		// Clamped so the alpha never goes negative and the fade ends at exactly 0.
		if (_fadeLeft < 0)
			_fadeLeft = 0;

		final int alpha = (int)(255 * _fadeLeft / FADE_TIME);
		final boolean done = _fadeLeft == 0;

		// Ticks come on the FrameThread; views change on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_intro.setImageAlpha(alpha);

				if (done)
					_intro.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		_resumed = true;
		_coinView.resume();

		if (hasAudioPermission()) {
			startMic();
		} else if (!_asked && Build.VERSION.SDK_INT >= 23) {
			// Asked once per screen; touch works while the answer is pending or if it is no.
			_asked = true;
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, AUDIO_REQUEST);
		}
	}

	@Override
	protected void onPause() {
		_resumed = false;
		stopMic();
		_coinView.pause();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == AUDIO_REQUEST && _resumed && hasAudioPermission())
			startMic();
	}

	private boolean hasAudioPermission() {
		return checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	private void startMic() {
		if (_mic == null) {
			_mic = new MicDetector(_coinView);
			_mic.start();
		}
	}

	private void stopMic() {
		if (_mic != null) {
			_mic.stop();
			_mic = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Like the other screens: back leaves only when no interstitial takes it.
		if (!AdManager2.handleBackPressed(this)) {
			startActivity(new Intent(getApplicationContext(), ActJuegoFuegos.class));
			finish();
		}
	}

	@Override
	public void onReward(int adNetwork, float coins, String txid) {
	}

	@Override
	protected boolean isTrackingEnabled() {
		return false;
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
	public boolean usesAdBanner() {
		return false;
	}

}
