/*
 * Checks the word database's static queries against the shipped data, after Fresh.install has
 * reset the handles and created the game time table. It covers category lists per pack, sub
 * categories, words, and best times with the stars derived from them. Two tests drop the helper
 * and run the start-up order prepareDatabase then initialize again, to show that a saved time
 * survives a restart, including with write-ahead logging on.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.model.Category;

import fire.prank.fire.screen.Fresh;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The word list queries' rules, on the database the app ships and copies at start. */
@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

	/**
	 * The application context, used again for the simulated restart.
	 */
	private Context app;

	@Before
	public void openFreshCopy() throws Exception {
		Fresh.install();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Maps categories to their names, keeping their order, so a whole list compares as one string.
	 */
	private static List<String> names(List<Category> categories) {
		List<String> names = new ArrayList<String>();
		for (Category category : categories) {
			names.add(category.getCategory());
		}
		return names;
	}

	@Test
	public void categoriesArePerPackWithDistinctPuzzleCountsAndNoQuestPack() {
		List<Category> pack1 = WordDatabase.getCategories(1);
		// Pack 1 gives three names in alphabetical order; -1 gives the categories of every pack
		// except the quest pack, six names in all.
		assertEquals("[Animals, Food, Sports]", names(pack1).toString());
		// The puzzle count is the number of distinct sub categories; Animals has three.
		assertEquals(3, pack1.get(0).getPuzzleCount());
		assertEquals("C62828", pack1.get(0).getColor());
		assertEquals("cat_animals", pack1.get(0).getImage());
		assertEquals("[Jobs, Nature, Space]", names(WordDatabase.getCategories(2)).toString());
		assertEquals("[Animals, Food, Jobs, Nature, Space, Sports]", names(WordDatabase.getCategories(-1)).toString());
		// game_time exists because Fresh.install creates it.
		assertTrue(WordDatabase.tableExists("game_time"));
	}

	@Test
	public void subCategoriesAndWordsOfOnePuzzle() {
		assertEquals("[Animals 1, Animals 2, Animals 3]", WordDatabase.getSubcategories("Animals").toString());
		List<String[]> times = WordDatabase.getSubcategoryTimes("Food");
		assertEquals(2, times.size());
		// A sub category with no saved time reads as "0" in its time column.
		assertEquals("0", times.get(0)[1]);
		String[] words = WordDatabase.getWords("Animals 1");
		assertEquals(7, words.length);
		for (String word : words) {
			// Each word must be 2 to 9 capital letters.
			assertTrue(word, word.matches("[A-Z]{2,9}"));
		}
	}

	@Test
	public void onlyABetterTimeIsKeptAndItOutlivesARestart() throws Exception {
		// Star queries take an activity context; it is built but not set up, because no views are
		// needed.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertTrue(WordDatabase.updateSubcategoryTime("Food 1", 120));
		// 130 is slower than the kept 120, so nothing is stored and false comes back; only a lower
		// time replaces the stored one.
		assertFalse(WordDatabase.updateSubcategoryTime("Food 1", 130));
		assertTrue(WordDatabase.updateSubcategoryTime("Food 1", 80));
		assertEquals(80, WordDatabase.getMinTime("Food 1"));
		// With only Food 1 timed at 80, the total and the Food category each hold 5 stars.
		assertEquals(5f, WordDatabase.getTotalStars(activity), 0f);
		assertEquals(5f, WordDatabase.getCategoryStars(activity, "Food"), 0f);

		// the app starts again: the copy is kept, not replaced by the asset
		WordDatabase.helper = null;
		WordListOpenHelper.prepareDatabase(app);
		WordDatabase.initialize(app);
		assertEquals(80, WordDatabase.getMinTime("Food 1"));
		assertEquals("80", WordDatabase.getSubcategoryTimes("Food").get(0)[1]);
	}

	@Test
	public void subCategoriesSharingATimeEachCountInTheirCategory() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		WordDatabase.updateSubcategoryTime("Animals 1", 85);
		WordDatabase.updateSubcategoryTime("Animals 2", 85);
		// Two sub categories saved with the same 85 each give 5 stars, so Animals holds 10.
		assertEquals(10f, WordDatabase.getCategoryStars(activity, "Animals"), 0f);
		// With no other times saved, the total equals the Animals stars.
		assertEquals(WordDatabase.getTotalStars(activity), WordDatabase.getCategoryStars(activity, "Animals"), 0f);
	}

	@Test
	public void aTimeSavedWithWriteAheadLoggingOutlivesAKilledApp() throws Exception {
		// write-ahead logging, as many devices use by default
		WordDatabase.writableDb.enableWriteAheadLogging();
		assertTrue(WordDatabase.updateSubcategoryTime("Food 1", 80));

		// the app is killed before the log is written back, then starts again
		WordDatabase.helper = null;
		// The helper is dropped without closing its connection, which stands for the killed
		// process; the restart must still read the time.
		WordListOpenHelper.prepareDatabase(app);
		WordDatabase.initialize(app);
		assertEquals(80, WordDatabase.getMinTime("Food 1"));
	}
}
