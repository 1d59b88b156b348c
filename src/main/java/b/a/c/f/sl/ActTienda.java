/*
 * Runs the shop screen where stars are earned: three stacked buttons in a 600×960 design space
 * start an offerwall, a rewarded video or a share. A dialog appears when the ad manager reports
 * either of the first two unavailable. The activity registers itself with AdManager2 while laying
 * out and receives results through onReward, where TAG filters out rewards started from other
 * screens. The star counter is refreshed on resume and after each reward.
 */
package b.a.c.f.sl;

import app.ui.ActBasica;
import app.ui.AppUtils;
import app.ui.ImageScaler;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import ads.mediation.AdManager2;

import fire.prank.fire.screen.R;

public class ActTienda extends ActBasica {

	/**
	 * Passed with each ad request and matched in onReward.
	 */
	private static final String TAG=ActTienda.class.toString();
	
	private ImageScaler layoutHelper;
	
	@Override
	protected void prepareLayout() {
		layoutHelper= new ImageScaler(600,960, screenWidth, screenHeight);
		
		layoutHelper.addScaledImage(this, 91, 165, 418, 156, "pf/button_offerwall.png", root, loadedDrawables).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// False means nothing was shown, so a dialog explains it.
				if(!AdManager2.showOfferwall(ActTienda.this, TAG)){
					AppUtils.createSimpleDialog(ActTienda.this, true, 
							getString(R.string.offerwall_title), getString(R.string.no_offerwall_text), 
							getString(R.string.close), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
		// Buttons are 200 design units apart: y = 165, 365, 565.
		layoutHelper.addScaledImage(this, 91, 165+200, 418, 156, "pf/button_video.png", root, loadedDrawables).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!AdManager2.playVideo(ActTienda.this, TAG)){
					AppUtils.createSimpleDialog(ActTienda.this, true, 
							getString(R.string.video_title), getString(R.string.bacf_text_no_video), 
							getString(R.string.close), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
		
		layoutHelper.addScaledImage(this, 91, 165+400, 418, 156, "pf/button_share.png", root, loadedDrawables).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.launchShare(ActTienda.this,0);
			}
		});
		
		
		ScreenButtons.addStarCounter(this, root, loadedDrawables);
		
		AdManager2.addListener(this);
		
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
	protected void onResume() {
		super.onResume();
		
		// Offerwall credits are refreshed before the counter, which reads them through
		// getTotalStars, is redrawn.
		AdManager2.refreshOfferwallCredits();
		
		ScreenButtons.updateStarCounter(this, root);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager2.refreshOfferwallCredits();
	}

	@Override
	public void onBackPressed() {
		if(!AdManager2.handleBackPressed(this)){
			finish();
		}
	}


	@Override
	public void onReward(int status, float coins, String tag) {
		// A null or foreign tag means the reward belongs to another screen.
		if(tag==null||!tag.equals(TAG)){return;}

		// Status 0 and 2 redraw the counter and toast the coins received; status 1 only shows the
		// not-complete message.
		if(status==0){
			ScreenButtons.updateStarCounter(this, root);
			AppUtils.showStarsToast(this, coins, true);
		}else if(status==1){
			// Posted to the UI thread because the callback may arrive on another thread;
			// updateStarCounter posts its own work the same way.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ActTienda.this, getString(R.string.bacf_text_video_not_complete), Toast.LENGTH_LONG).show();
				}
			});

		}else if(status==2){
			ScreenButtons.updateStarCounter(this, root);
			AppUtils.showStarsToast(this, coins, true);
		}
	}

}
