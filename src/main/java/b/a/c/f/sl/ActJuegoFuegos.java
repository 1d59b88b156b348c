/*
 * Runs the level-select screen: four fire tiles in a two-by-two grid over a background fitted to a
 * 600×960 design space. Each tile is locked or unlocked by comparing the player's total stars with
 * a per-level threshold. An unlocked tile stores its index in the static selectedLevel and opens
 * ActFadeIntro; a locked one opens a dialog naming the stars needed. onResume builds everything
 * once, remembers the lock state in shownLevels, and recreates the activity when that state later
 * changes.
 */
package b.a.c.f.sl;

import app.ui.ActBasica;
import app.ui.AppUtils;
import app.ui.ImageScaler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.coin.render.ActFadeIntro;

import ads.mediation.AdManager2;

import fire.prank.fire.screen.R;

import wordsearch.wordsearch.MainScreenActivity;

import java.util.Arrays;

public class ActJuegoFuegos extends ActBasica {

	private static final String[][] iconNames=new String[][]{
		{"icon_fire_0_1.png","icon_fire_0_1.png"},
		{"icon_fire_1_0.png","icon_fire_1_1.png"},
		{"icon_fire_2_0.png","icon_fire_2_1.png"},
		{"icon_fire_3_0.png","icon_fire_3_1.png"},
	};
	
	/**
	 * Stars needed per level, indexed like the tiles; level 0 needs none.
	 */
	private static final float[] unlockThresholds=new float[]{0f,15f,50f,100f};

	/**
	 * Set to the tapped level just before ActFadeIntro starts.
	 */
	public static int selectedLevel=0;
	private boolean firstResume=true;
	/**
	 * Lock state the tiles were drawn with.
	 */
	private int[] shownLevels;

	private ImageScaler layoutHelper;
	
	@Override
	protected void prepareLayout() {
		layoutHelper= new ImageScaler(600,960, screenWidth, screenHeight);

		layoutHelper.addFittedImage(this, screenWidth, screenHeight,600, 960, "pf/background.png", root, loadedDrawables);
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
	public void onBackPressed() {
		// Back goes to ActMenuFuego only when the ad manager does not consume the press.
		if(!AdManager2.handleBackPressed(this)){
			Intent myIntent = new Intent(getApplicationContext(),ActMenuFuego.class);
			startActivity(myIntent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tiles and header buttons are built once. Later resumes refresh the counter, or build the
		// screen again when stars earned meanwhile changed which levels are unlocked.
		if(firstResume){

			final int levels[]=getUnlockedLevels();
			shownLevels=levels;

			for(int x=0;x<levels.length;x++){

				final boolean locked=levels[x]==0;
				final int level=x;

				// x&1 picks the column and x>=2 the row, each step 290 (tile 250 plus gap 40), so
				// tiles 0..3 sit at (30,200), (320,200), (30,490) and (320,490). The file suffix
				// is the lock flag.
				layoutHelper.addScaledImage(this, 30+(x&1)*(250+40), 200+(x>=2?1:0)*(250+40), 250,250, "pf/icon_fire_"+x+"_"+levels[x]+".png", root, loadedDrawables)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(locked){
							final Activity act=ActJuegoFuegos.this;

							DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							};

							DialogInterface.OnClickListener goBackListener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent myIntent = new Intent(act.getApplicationContext(), MainScreenActivity.class);
									act.startActivity(myIntent);
								}
							};

							DialogInterface.OnClickListener goToShopListener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									act.startActivity(new Intent(act,ActTienda.class));
								}
							};

							String unlockText=getString(R.string.unlock_text);
							// The string resource carries the placeholder stars888, which is
							// replaced by the whole-number threshold, e.g. 50 for level 2.
							unlockText=unlockText.replace("stars888", ""+(int)unlockThresholds[level]);

							// Listeners follow the label order: close dismisses, free coins opens
							// ActTienda, word search opens MainScreenActivity.
							AppUtils.createDialog(act,false, getString(R.string.unlock_title), unlockText , getString(R.string.close), getString(R.string.free_coins), getString(R.string.word_search), closeListener, goToShopListener,goBackListener).show();
							
						}else{
							selectedLevel=level;

							Intent myIntent = new Intent(getApplicationContext(),ActFadeIntro.class);
							startActivity(myIntent);
							finish();
						}
					}
				});
			}
			ScreenButtons.addStarCounter(this, root, loadedDrawables);
			ScreenButtons.addInfoButton(this, root, loadedDrawables);
			ScreenButtons.addShopButton(this, root, loadedDrawables);
			ScreenButtons.addLogoButton(this, root, loadedDrawables);
				
			firstResume=false;
			
		}else if(!Arrays.equals(shownLevels, getUnlockedLevels())){
			// The fresh instance starts with firstResume true and draws the new lock state;
			// returning skips the interstitial for this pass.
			recreate();
			return;
		}else{
			ScreenButtons.updateStarCounter(this, root);
		}
		
		AdManager2.forceShowInterstitial(this);

	}

	// 1 = unlocked, 0 = locked, per level
	private int[] getUnlockedLevels() {
		// E.g. 60 stars gives {1,1,1,0}, since only 100 exceeds 60.
		float coins=ScreenButtons.getTotalStars(this);
		int result[]=new int[unlockThresholds.length];
		for(int x=0;x<result.length;x++){
			result[x]=unlockThresholds[x]<=coins?1:0;
		}
		return result;
	}

	@Override
	public boolean usesAdBanner() {
		return true;
	}
	@Override
	public void onReward(int status, float coins, String tag) {

	}


}
