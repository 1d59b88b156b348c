/*
 * Walks the app's screens under Robolectric, starting at the launcher's menu and ending at a fire
 * driven by touch and a fed microphone level. It also covers the level screen's locked-level
 * dialog and header buttons, the coin screen's fade and close, and stars saved in the word
 * database unlocking a level. The last test checks that campaign parameters in a start link reach
 * the analytics tracker. The helpers read the content root's first child, collect those of its
 * children that have click listeners in layout order, and check the next started activity. Because
 * tests press buttons by index, a change in a layout's child order changes which button a test
 * presses.
 */
package app.coin.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ads.mediation.ActMoneda;
import b.a.c.f.sl.ActJuegoFuegos;
import b.a.c.f.sl.ActMenuFuego;
import b.a.c.f.sl.ActTienda;
import b.a.c.f.sl.ScreenButtons;

import com.db.WordDatabase;
import com.google.analytics.tracking.android.GoogleAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import fire.prank.fire.screen.Fresh;
import fire.prank.fire.screen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import wordsearch.wordsearch.MainScreenActivity;
import wordsearch.wordsearch.SplashActivity;

/** The screens' jobs, from the launcher's menu to a burning fire. */
@RunWith(RobolectricTestRunner.class)
public class FireScreenTest {

	@Before
	public void freshInstall() throws Exception {
		// Every test starts from Fresh.install.
		Fresh.install();
	}

	@After
	public void quiet() {
		// Clears the fed microphone level after each test.
		ShadowAudioRecord.clearSource();
	}

	/** Every sample of each read at level. */
	static void feed(final short level) {
		// The shadowed AudioRecord reads from this source, so everything reading the microphone
		// sees a steady level until the source is cleared.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] b, int off, int size, boolean blocking) {
				Arrays.fill(b, off, off + size, level);
				// Returning size reports the whole request as filled.
				return size;
			}
		});
	}

	private static ViewGroup root(Activity a) {
		// The view set as the activity's layout, which is the first child of the content frame.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Only direct children of that root count, so buttons nested deeper are not found.
	 */
	private static List<View> clickables(Activity a) {
		List<View> result = new ArrayList<View>();
		for (int i = 0; i < root(a).getChildCount(); i++)
			if (root(a).getChildAt(i).hasOnClickListeners())
				result.add(root(a).getChildAt(i));
		return result;
	}

	private static Intent started(Activity a, Class<?> expected) {
		// Takes the next intent from the shadow's queue, so successive calls check successive
		// starts in order.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(expected.getSimpleName() + " not started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void touch(View v, int action, int x, int y) {
		// Down time and meta state are 0; x and y are in the target view's coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void menuToBurningFire() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(ActMenuFuego.class.getName(), launch.getComponent().getClassName());
		ActMenuFuego menu = Robolectric.buildActivity(ActMenuFuego.class, launch).setup().get();
		List<View> buttons = clickables(menu);
		// The menu has exactly two clickable children. The second starts SplashActivity, and the
		// first starts ActJuegoFuegos and finishes the menu.
		assertEquals(2, buttons.size());
		buttons.get(1).performClick();
		started(menu, SplashActivity.class);
		buttons.get(0).performClick();
		ActJuegoFuegos levels = Robolectric.buildActivity(ActJuegoFuegos.class, started(menu, ActJuegoFuegos.class)).setup().get();
		assertTrue(menu.isFinishing());

		// A non-zero level is set first so that the first level button's reset to 0 can be seen.
		ActJuegoFuegos.selectedLevel = 3;
		clickables(levels).get(0).performClick();
		assertEquals(0, ActJuegoFuegos.selectedLevel);
		assertTrue(levels.isFinishing());

		// Recording is granted and no level is fed before the fire screen starts, so the first
		// frames are quiet.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.clearSource();
		ActivityController<ActFadeIntro> controller = Robolectric.buildActivity(ActFadeIntro.class, started(levels, ActFadeIntro.class)).setup();
		ActFadeIntro fire = controller.get();
		// Runs pending main-looper work before the view and its scene are read.
		shadowOf(Looper.getMainLooper()).idle();
		CoinView coin = (CoinView) root(fire).getChildAt(0);
		// _mainScene is private and is read by reflection so that the scene's lists can be
		// inspected.
		Field f = CoinView.class.getDeclaredField("_mainScene");
		f.setAccessible(true);
		FireEffects scene = (FireEffects) f.get(coin);

		// Touches go through the intro image to the CoinView.
		View decor = fire.getWindow().getDecorView();
		// A press at the CoinView's centre followed by a 20 px drag; the asserts below expect one
		// fire, one ember and one smoke from them.
		touch(decor, MotionEvent.ACTION_DOWN, coin.getWidth() / 2, coin.getHeight() / 2);
		touch(decor, MotionEvent.ACTION_MOVE, coin.getWidth() / 2 + 20, coin.getHeight() / 2);
		Canvas canvas = new Canvas(Bitmap.createBitmap(coin.getWidth(), coin.getHeight(), Bitmap.Config.ARGB_8888));
		// Gives work off the main thread time to catch up before a frame is drawn.
		Thread.sleep(200);
		coin.drawFrame(canvas, 0.25f);
		// Reads the lists while holding the scene's lock.
		synchronized (scene) {
			assertEquals(1, scene._fires.size());
			assertEquals(1, scene._embers.size());
			assertEquals(1, scene._smoke.size());
			assertEquals("quiet input flared", 0, scene._fires.get(0).flare, 0);
		}

		// 30000 is a loud level. Frames are drawn every 50 ms until the first fire flares or 3 s
		// pass.
		feed((short) 30000);
		long end = System.currentTimeMillis() + 3000;
		while (scene._fires.get(0).flare == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			coin.drawFrame(canvas, 0.01f);
		}
		assertTrue("loud input did not flare", scene._fires.get(0).flare > 0);

		// The intro fades out.
		ImageView intro = (ImageView) root(fire).getChildAt(1);
		end = System.currentTimeMillis() + 3000;
		// Runs the main looper every 100 ms until the intro is GONE, for at most 3 s.
		while (intro.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, intro.getImageAlpha());
		assertEquals(View.GONE, intro.getVisibility());

		// Paused, the microphone no longer feeds the fire.
		controller.pause();
		// Two 2 s frames end any flare already running, and the loud level is still being fed. A
		// flare seen afterwards could therefore come only from new microphone input reaching the
		// paused screen.
		coin.drawFrame(canvas, 2f);
		coin.drawFrame(canvas, 2f);
		Thread.sleep(200);
		coin.drawFrame(canvas, 0.01f);
		assertEquals(0, scene._fires.get(0).flare, 0);

		controller.resume();
		// Back from the fire screen starts the level screen and finishes this one.
		fire.onBackPressed();
		started(fire, ActJuegoFuegos.class);
		assertTrue(fire.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void lockedLevelDialogHeaderAndBack() {
		ActJuegoFuegos levels = Robolectric.buildActivity(ActJuegoFuegos.class).setup().get();
		assertTrue(ScreenButtons.getTotalStars(levels) < 15);
		// While the stars are below 15, the second clickable opens a dialog. Its negative button
		// starts ActTienda, and its neutral button starts MainScreenActivity.
		int[] buttons = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		Class<?>[] screens = { ActTienda.class, MainScreenActivity.class };
		for (int i = 0; i < 2; i++) {
			clickables(levels).get(1).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			started(levels, screens[i]);
		}

		// the header's info dialog, shop and word search logo; back goes to the menu
		clickables(levels).get(4).performClick();
		// Clickable 4 opens the dialog titled info_title, 5 starts ActTienda, and 6 starts
		// MainScreenActivity.
		assertEquals(levels.getString(R.string.info_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		clickables(levels).get(5).performClick();
		started(levels, ActTienda.class);
		clickables(levels).get(6).performClick();
		started(levels, MainScreenActivity.class);
		// Back from the level screen starts ActMenuFuego and finishes this screen.
		levels.onBackPressed();
		started(levels, ActMenuFuego.class);
		assertTrue(levels.isFinishing());
	}

	@Test
	public void coinScreenFadesAndCloses() throws Exception {
		ActivityController<ActMoneda> controller = Robolectric.buildActivity(ActMoneda.class).setup();
		ActMoneda coin = controller.get();
		ImageView image = (ImageView) root(coin).getChildAt(0);
		// After 1 s the image has begun to fade below full alpha, 255.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(image.getImageAlpha() < 255);
		long end = System.currentTimeMillis() + 3000;
		// Runs the main looper every 100 ms until the screen finishes itself, for at most 3 s.
		while (!coin.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(coin.isFinishing());
		controller.pause().stop().destroy();

		// Sent to the background, the next coin holds its fade until it comes back.
		controller = Robolectric.buildActivity(ActMoneda.class).setup().pause();
		// Paused for 2.5 s, the screen must still be open; after it resumes, it must finish within
		// 3 s.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(controller.get().isFinishing());
		controller.resume();
		end = System.currentTimeMillis() + 3000;
		while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void starsEarnedWhileAwayUnlockTheirLevel() throws Exception {
		ActivityController<ActJuegoFuegos> controller = Robolectric.buildActivity(ActJuegoFuegos.class).setup();
		// Paused and stopped before the database changes, so only the restart path can pick them
		// up.
		controller.pause().stop();
		// Times of 60, 61 and 62 are saved for three subcategories. After restart and resume, the
		// second clickable starts ActFadeIntro instead of opening the locked dialog.
		WordDatabase.updateSubcategoryTime("Animals 1", 60);
		WordDatabase.updateSubcategoryTime("Food 1", 61);
		WordDatabase.updateSubcategoryTime("Jobs 1", 62);
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		clickables(controller.get()).get(1).performClick();
		started(controller.get(), ActFadeIntro.class);
	}

	@Test
	public void aCampaignLinkThatStartsTheAppReachesItsAppView() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/fire?utm_source=news&utm_campaign=spring"));
		ActMenuFuego menu = Robolectric.buildActivity(ActMenuFuego.class, link).setup().get();
		// The source and campaign parameters of the start link are expected under the keys &cs and
		// &cn.
		Object tracker = GoogleAnalytics.getInstance(menu).getTracker(menu.getString(R.string.ga_trackingId));
		// The tracker's hits list is private and is read by reflection; its first entry is
		// expected to be the app view sent at start.
		Field hits = tracker.getClass().getDeclaredField("hits");
		hits.setAccessible(true);
		Map<?, ?> appView = (Map<?, ?>) ((List<?>) hits.get(tracker)).get(0);
		assertEquals("news", appView.get("&cs"));
		assertEquals("spring", appView.get("&cn"));
	}
}
