/*
 * Gathers the header widgets shared by the fire screens: a star counter plus info, shop and logo
 * buttons. getTotalStars adds stars from the word database, offerwall, video and share credits
 * into one balance. Each add method reads the display size and passes it as both design and target
 * size to ImageScaler, so positions are worked out as fractions of the real screen height and
 * width. addStarCounter gives its text view a fixed id that updateStarCounter later looks up, so
 * the counter must be added before it can be refreshed.
 */
package b.a.c.f.sl;

import app.ui.ActCompartir;
import app.ui.AppUtils;
import app.ui.ImageScaler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.mediation.AdManager2;

import com.db.WordDatabase;

import fire.prank.fire.screen.R;

import java.util.ArrayList;

import wordsearch.wordsearch.MainScreenActivity;

public class ScreenButtons {


	public static float getTotalStars(Activity act){
		// Both the level locks and the counter read this sum, so all four sources count toward
		// unlocking.
		return WordDatabase.getTotalStars(act)+AdManager2.getOfferwallCredits()+AdManager2.getVideoCredits()+ActCompartir.getCoins(act);
	}
	
	public static void addStarCounter(final Activity act, RelativeLayout root, ArrayList<BitmapDrawable> loaded){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int w=displayMetrics.widthPixels,h=displayMetrics.heightPixels;

		ImageScaler layoutHelper= new ImageScaler(w,h, w, h);

		// On a 1080×1920 screen: size 96, x = 1080-96-38 = 946, y 38, leaving a margin of 2% of
		// the height at the top right.
		final int size=h*5/100;
		final int x=w-size-h*2/100;
		final int y=h*2/100;

		ImageView star=layoutHelper.addScaledImage(act, x, y, size, size, "pf/star_32.png", root, loaded);
		// The star needs an id for the counter's ALIGN_RIGHT rule.
		star.setId(943858841);
		TextView counter=new TextView(act);
		// Float concatenation shows a decimal, e.g. 60.0.
		counter.setText(""+getTotalStars(act));
		// Right padding of 1.05×size pushes the right-aligned text just left of the star.
		counter.setPadding(0, 0, (int)(size*1.05f),0);
		// looked up again by updateStarCounter
		counter.setId(748577743);
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_RIGHT,star.getId());
		// Places the text a third of the icon's size below the star's top edge.
		rl.topMargin=size/3+y;
		root.addView(counter, rl);
	}

	public static void addInfoButton(final Activity act, RelativeLayout root, ArrayList<BitmapDrawable> loaded){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int w=displayMetrics.widthPixels,h=displayMetrics.heightPixels;

		ImageScaler layoutHelper= new ImageScaler(w,h, w, h);

		final int size=h*7/100;
		final int x=h*2/100;
		final int y=h*2/100;

		layoutHelper.addScaledImage(act, x, y, size, size, "pf/button_info.png", root, loaded)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};

				DialogInterface.OnClickListener goBackListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.startActivity(new Intent(act.getApplicationContext(), MainScreenActivity.class));
					}
				};

				DialogInterface.OnClickListener goToShopListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.startActivity(new Intent(act,ActTienda.class));
					}
				};

				AppUtils.createDialog(act,false, act.getString(R.string.info_title), act.getString(R.string.info_text) , act.getString(R.string.close), act.getString(R.string.free_coins), act.getString(R.string.word_search), closeListener, goToShopListener,goBackListener).show();

			}
		});

	}

	public static void addShopButton(final Activity act, RelativeLayout root, ArrayList<BitmapDrawable> loaded){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int w=displayMetrics.widthPixels,h=displayMetrics.heightPixels;

		ImageScaler layoutHelper= new ImageScaler(w,h, w, h);

		final int size=h*7/100;
		// Starts just right of the info button with a 5% gap: at height 1920, size 134, so x =
		// 38+134+6 = 178.
		final int x=h*2/100+size+size*5/100;
		final int y=h*2/100;

		layoutHelper.addScaledImage(act, x, y, size, size, "pf/button_shop.png", root, loaded)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.startActivity(new Intent(act,ActTienda.class));
			}
		});

	}
	
	public static void updateStarCounter(final Activity act, final RelativeLayout root){
		// Runs on the UI thread so it can be called from any thread; it does nothing on a screen
		// without the counter, since the lookup returns null.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView counter=(TextView) root.findViewById(748577743);
				if(counter!=null){
					counter.setText(""+getTotalStars(act));
				}
			}
		});
	}

	public static void addLogoButton(final Activity act, RelativeLayout root, ArrayList<BitmapDrawable> loaded){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int w=displayMetrics.widthPixels,h=displayMetrics.heightPixels;

		ImageScaler layoutHelper= new ImageScaler(w,h, w, h);

		final int size=h*7/100;
		// Centred horizontally, e.g. 540-67 = 473 at width 1080 with size 134.
		final int x=w/2-size/2;
		final int y=h*2/100;

		layoutHelper.addScaledImage(act, x, y, size, size, "pf/logo_ws.png", root, loaded)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.startActivity(new Intent(act, MainScreenActivity.class));
			}
		});
	}
}
