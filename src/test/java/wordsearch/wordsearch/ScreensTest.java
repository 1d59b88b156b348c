/*
 * Opens each screen around the game with Robolectric after Fresh.install and clicks its views as a
 * player would. It checks the intent each click starts, list rows built from the adapters,
 * preferences and toasts. Most navigation is checked only through the started intent; the main
 * screen and the help screen are also built from the intent that led to them. Screens that show
 * data read the shipped database, so their names, counts and stars follow from it and from the
 * times each test saves first.
 */
package wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.mediation.AdManager2;
import b.a.c.f.sl.ActTienda;

import com.chartboost.sdk.Chartboost;
import com.db.WordDatabase;

import fire.prank.fire.screen.Fresh;
import fire.prank.fire.screen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The word search's screens around the game, each opened and used as a player would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void freshInstall() throws Exception {
		Fresh.install();
	}

	/**
	 * setup() runs through resume, so views are ready; the intent becomes the screen's
	 * getIntent().
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Returns null if the click started nothing, and a caller's getComponent then throws.
	 */
	private static Intent clickOpens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Builds the row straight from the adapter, so no list layout pass is needed.
	 */
	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void splashThenMainScreenWhoseButtonsLeadOn() throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		Intent next = null;
		// Polls up to 40 times, sleeping 100 ms of real time and idling the looper each time,
		// until the splash starts something; if it never does, next stays null and the assertion
		// throws.
		for (int i = 0; i < 40 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());

		// Mediation is initialised on a throwaway activity before the main screen opens, so More
		// has ad networks to choose from.
		AdManager2.initMediation(Robolectric.buildActivity(Activity.class).create().get());
		MainScreenActivity main = open(MainScreenActivity.class, next);
		assertEquals(CategoryActivity.class.getName(), clickOpens(main, R.id.playButton).getComponent().getClassName());
		// Rate opens the store page for the app's package through the market scheme.
		assertEquals("market://details?id=fire.prank.fire.screen", clickOpens(main, R.id.rateButton).getDataString());
		assertEquals(ActTienda.class.getName(), clickOpens(main, R.id.freeStars).getComponent().getClassName());
		assertTrue(Chartboost.hasMoreApps("Default"));
		// More picks among the ready networks by weight; Chartboost's answer is its More Apps page.
		int shown = 0;
		// The network is picked by weight, so any one press may go elsewhere; up to 50 presses are
		// tried until two More Apps displays are logged.
		for (int press = 0; press < 50 && shown < 2; press++) {
			main.findViewById(R.id.moreButton).performClick();
			shown = 0;
			// The tag is matched exactly as the delegate logs it, and shown is recounted from the
			// whole log after each press.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChartboostDelgate"))
				if (item.msg.startsWith("DID DISPLAY MORE APPS")) shown++;
		}
		assertEquals("More shows the More Apps page again", 2, shown);
	}

	@Test
	public void categoriesByPackWithIconsCountsAndStars() {
		// 125 on Animals 2 gives the 4.0 shown below, and the other two Animals puzzles have no
		// time; three puzzles at up to 5 stars each make 15.
		WordDatabase.updateSubcategoryTime("Animals 2", 125);
		CategoryActivity categories = open(CategoryActivity.class);
		View first = row(categories, 0);
		assertEquals("Animals", text(first, R.id.nameView));
		assertEquals("3 puzzles", text(first, R.id.numberView));
		assertEquals("4.0/15", text(first, R.id.starView));
		assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());

		// The quick button opens the first sub category of the first category directly.
		Intent quick = clickOpens(categories, R.id.quickView);
		assertEquals(WordSearchActivity.class.getName(), quick.getComponent().getClassName());
		assertEquals("Animals 1", quick.getStringExtra("key_sub_category"));

		// tab2 switches the list to pack 2, whose first category is Jobs.
		categories.findViewById(R.id.tab2).performClick();
		assertEquals("Jobs", text(row(categories, 0), R.id.nameView));
		assertEquals(3, ((ListView) categories.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(SettingsActivity.class.getName(), clickOpens(categories, R.id.settingView).getComponent().getClassName());
	}

	@Test
	public void settingsSoundEmailAndHelp() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class);
		ImageView radio = settings.findViewById(R.id.soundRadio);
		// Sound starts on; one click stores false and shows the plain radio drawable, and a second
		// click stores true and shows the selected one.
		settings.findViewById(R.id.soundLayout).performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("key_sound", true));
		assertEquals(R.drawable.button_radio_base, shadowOf(radio.getDrawable()).getCreatedFromResId());
		settings.findViewById(R.id.soundLayout).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("key_sound", false));
		assertEquals(R.drawable.button_radio_selected, shadowOf(radio.getDrawable()).getCreatedFromResId());

		// With a network, email support opens a chooser.
		assertEquals(Intent.ACTION_CHOOSER, clickOpens(settings, R.id.emailLayout).getAction());
		// With no active network, the same click shows a toast instead.
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		settings.findViewById(R.id.emailLayout).performClick();
		assertEquals("Please Go online for email support", ShadowToast.getTextOfLatestToast());

		Intent how = clickOpens(settings, R.id.howLayout);
		HelpActivity help = open(HelpActivity.class, how);
		WebView page = help.findViewById(R.id.webView);
		// The help page loads from the assets folder, and the asset itself is HTML.
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(com.util.AppUtils.readAssetBytes(help, "help.html")).contains("<html"));
	}

	@Test
	public void appListsShowIconsOpenUrlsAndCloseKeepingTheTimerGoing() {
		// Both list screens show the same data, four apps with Word Search 2 first, and behave
		// alike.
		for (Class<? extends Activity> screen : new Class[] { AppsActivity.class, MoreActivity.class }) {
			Activity apps = open(screen);
			assertEquals(4, ((ListView) apps.findViewById(R.id.listView)).getAdapter().getCount());
			View first = row(apps, 0);
			assertEquals("Word Search 2", text(first, R.id.nameView));
			assertNotNull(screen.getSimpleName(), ((ImageView) first.findViewById(R.id.imageView)).getDrawable());
			ListView list = apps.findViewById(R.id.listView);
			// An item click opens that app's web address.
			list.performItemClick(first, 0, 0);
			assertEquals("https://example.com/apps/word-search-2", shadowOf(apps).getNextStartedActivity().getDataString());

			// Back arrives as a key-down event, not onBackPressed; the screen finishes and
			// key_time_start is stored.
			apps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(apps.isFinishing());
			assertTrue(PreferenceManager.getDefaultSharedPreferences(apps).contains("key_time_start"));
		}
	}

	@Test
	public void leaderboardLeavesOutTheQuestPack() {
		LeaderBoardActivity board = open(LeaderBoardActivity.class);
		ListView list = board.findViewById(R.id.listView);
		// Six rows: every category except the quest pack.
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertFalse("Quest Pack".equals(text(row(board, i), R.id.nameView)));
		}
	}

	@Test
	public void congratulationShowsStarsPointsAndBestTimeAndLeadsOn() {
		// The intent carries 65 seconds, shown as 1:05; points are 100000 / 65 = 1538 after
		// integer division, and 65 is worth 5 stars.
		WordDatabase.updateSubcategoryTime("Food 1", 65);
		Intent done = new Intent().putExtra("key_category", "Food").putExtra("key_sub_category", "Food 1").putExtra("key_time", 65);
		CongratulationActivity congratulation = open(CongratulationActivity.class, done);
		assertEquals("1:05", text(congratulation.getWindow().getDecorView(), R.id.timeView));
		assertEquals("1538 Points", text(congratulation.getWindow().getDecorView(), R.id.pointsView));
		assertEquals(5f, ((RatingBar) congratulation.findViewById(R.id.ratingBar)).getRating(), 0f);
		// Again restarts the same sub category.
		Intent again = clickOpens(congratulation, R.id.againLayout);
		assertEquals("Food 1", again.getStringExtra("key_sub_category"));
		assertEquals(CategoryActivity.class.getName(), clickOpens(congratulation, R.id.lobbyLayout).getComponent().getClassName());
		assertEquals(MainScreenActivity.class.getName(), clickOpens(congratulation, R.id.main_screen).getComponent().getClassName());
	}

	@Test
	public void pausedResumesOrLeadsOn() {
		Intent game = new Intent().putExtra("key_category", "Food").putExtra("key_sub_category", "Food 1");
		// Paused takes the category and sub category from the intent and shows the sub category's
		// name.
		PausedActivity paused = open(PausedActivity.class, game);
		assertEquals("Food 1", text(paused.getWindow().getDecorView(), R.id.nameView));
		assertEquals(SubCategoryActivity.class.getName(), clickOpens(paused, R.id.lobbyLayout).getComponent().getClassName());
		assertEquals(ActTienda.class.getName(), clickOpens(paused, R.id.freeStarsLayout).getComponent().getClassName());
		// Resume only finishes the paused screen and stores key_time_start.
		paused.findViewById(R.id.resumeLayout).performClick();
		assertTrue(paused.isFinishing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(paused).contains("key_time_start"));
	}
}
