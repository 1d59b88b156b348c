/*
 * Drives the star shop through Robolectric. Each test starts from a reset app state, opens the
 * shop activity, clicks its buttons by position and checks the star counter, toasts and stored
 * star totals. The video test also shows that a destroyed shop no longer reacts to rewards. The
 * offer-wall test checks the fallback dialog and the back key. The share test registers a fake
 * package that accepts plain-text sends, so the share screen lists it and its result can be fed
 * back twice.
 */
package b.a.c.f.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActCompartir;

import com.db.WordDatabase;

import fire.prank.fire.screen.Fresh;
import fire.prank.fire.screen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The shop: stars from a rewarded video and from shares, the offer wall's dialog, the back key. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void freshInstall() throws Exception {
		// Resets static state that Robolectric keeps between tests, so each test sees a fresh
		// database copy and no leftover ad listeners; every star count below depends on this.
		Fresh.install();
	}

	private static ActTienda openShop() {
		// setup() runs create, start and resume, so the views are laid out and clickable when this
		// returns.
		return Robolectric.buildActivity(ActTienda.class).setup().get();
	}

	/** The shop's buttons in the order it places them: offer wall, video, share. */
	private static View button(Activity shop, int index) {
		ViewGroup content = shop.findViewById(android.R.id.content);
		// Relies on the shop's layout: the content frame's first child holds the buttons and the
		// index picks one by position, so reordering the shop's buttons breaks every caller.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	private static String starCounter(Activity activity) {
		// Finds the star counter by a numeric id the shop gives it in code, not an R id; if that
		// id changes, findViewById returns null and this throws.
		return ((TextView) activity.findViewById(748577743)).getText().toString();
	}

	private static String toastText() {
		// Reads the toast text from the first child of the toast's own view.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	@Test
	public void aWatchedVideoAddsAStarToThePuzzleStars() {
		// A best time of 80 on Food 1 is worth five stars, as WordDatabaseTest also asserts, so
		// the shop opens at 5.0 before any reward.
		WordDatabase.updateSubcategoryTime("Food 1", 80);
		ActivityController<ActTienda> first = Robolectric.buildActivity(ActTienda.class).setup();
		ActTienda shop = first.get();
		assertEquals("5.0", starCounter(shop));

		// Index 1 is the video button; the reward is already counted when the click returns, so
		// the counter reads 6.0 straight after.
		button(shop, 1).performClick();

		assertEquals("6.0", starCounter(shop));
		assertEquals("1 star", toastText());
		// The on-screen counter and the stored total must agree: 5 from the puzzle time plus 1
		// from the video.
		assertEquals(6f, ScreenButtons.getTotalStars(shop), 0f);

		// A closed shop hears no more rewards: the next shop's video gives one toast.
		first.pause().stop().destroy();
		// If the destroyed shop still listened, this click would raise a third toast and the count
		// check below would fail.
		shop = openShop();
		button(shop, 1).performClick();
		assertEquals("7.0", starCounter(shop));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void withoutAnOfferWallADialogSaysSoAndBackCloses() {
		ActTienda shop = openShop();
		// Index 0 is the offer wall; with none available under test, the shop shows an alert
		// carrying the no-offerwall text.
		button(shop, 0).performClick();
		assertEquals(shop.getString(R.string.no_offerwall_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shop.onBackPressed();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void aShareThatComesBackAddsOneStarOncePerApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		// The shadow package manager needs a package with a label, an icon and an activity whose
		// filter matches ACTION_SEND with text/plain, so the share screen finds exactly this
		// target to show.
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		whatsapp.applicationInfo = new ApplicationInfo();
		whatsapp.applicationInfo.packageName = "com.whatsapp";
		whatsapp.applicationInfo.nonLocalizedLabel = "Whatsapp";
		packages.installPackage(whatsapp);
		packages.setApplicationIcon("com.whatsapp", new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ComponentName sender = new ComponentName("com.whatsapp", "com.whatsapp.Send");
		packages.addActivityIfNotPresent(sender);
		IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
		sends.addCategory(Intent.CATEGORY_DEFAULT);
		sends.addDataType("text/plain");
		packages.addIntentFilterForActivity(sender, sends);

		ActTienda shop = openShop();
		// Index 2 is share; it opens the share screen instead of sharing directly.
		button(shop, 2).performClick();
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(ActCompartir.class.getName(), next.getComponent().getClassName());
		// The share screen is built from the intent the shop started, so whatever the shop put in
		// it reaches the screen.
		ActCompartir share = Robolectric.buildActivity(ActCompartir.class, next).setup().get();

		// title, message, then the first row of app icons
		LinearLayout panel = (LinearLayout) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) panel.getChildAt(2)).getChildAt(0).performClick();
		// The share goes out for a result, and that result is what awards the star.
		ShadowActivity.IntentForResult sent = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(sender, sent.intent.getComponent());
		// The shared text carries the app's package name.
		assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

		// One RESULT_OK awards one star; the same result again leaves the total at 1, so each
		// target app rewards only once.
		shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, null);
		assertEquals("1 star", toastText());
		assertEquals(1f, ScreenButtons.getTotalStars(share), 0f);
		shadowOf(share).receiveResult(sent.intent, Activity.RESULT_OK, null);
		assertEquals(1f, ScreenButtons.getTotalStars(share), 0f);
	}
}
