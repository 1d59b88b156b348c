/*
 * Builds word search boards straight from GameConfig's static size and word list, with a seeded
 * Random so each board can be reproduced. The tests check that placed words read back along their
 * recorded line and that words which cannot fit are left out. They also check that only straight
 * lines count and that a word found in either direction counts once. Finally they check that each
 * find writes timestamps to the default preferences.
 */
package wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.util.GameConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private BoardView board(int size, long seed, String... words) {
        // These statics are set before BoardView is built so it reads this test's size and words;
        // they stay set for later tests.
        GameConfig.gridSize = size;
        GameConfig.words = words;
        // A null AttributeSet is enough for a view built in code; the seed fixes the layout.
        return new BoardView(context, null, new Random(seed));
    }

    @Test
    public void everyCountedWordIsReadableInAStraightLineAndTheRestAreLeftOut() {
        // Thirty seeds vary the layouts, so the rules are checked on many arrangements rather than
        // one.
        for (long seed = 0; seed < 30; seed++) {
            BoardView board = board(9, seed, "Ice cream", "APPLE", "banana", "KIWI", "FIG", "LEMON",
                    "MANGO", "PEAR", "PLUM", "CHERRY", "GRAPEFRUITS", "", "?!");
            List<String> counted = new ArrayList<String>();
            for (BoardView.Placement p : board.getPlacements()) {
                counted.add(p.word);
                // lettersBetween reads the board along the placement's line, so this checks that
                // no later word overwrote one of its letters with a different one.
                assertEquals(p.letters, board.lettersBetween(p.row, p.col, p.endRow(), p.endCol()));
            }
            // 11 letters do not fit a side of 9; no letters is no word; the others all fit.
            assertEquals("seed " + seed, 10, counted.size());
            // Ice cream is counted under its given name, even with a space and lowercase letters.
            assertTrue(counted.contains("Ice cream"));
            assertFalse(counted.contains("GRAPEFRUITS"));
        }
        // Twelve different letters do not fit 9 cells: whatever is left out is not counted.
        BoardView small = board(3, 1, "ABC", "DEF", "GHI", "JKL");
        // Four words of three distinct letters need twelve cells, more than the nine on a 3 by 3
        // board, so at least one word is dropped.
        assertTrue(small.getPlacements().size() < 4);
        for (BoardView.Placement p : small.getPlacements())
            assertEquals(p.letters, small.lettersBetween(p.row, p.col, p.endRow(), p.endCol()));
    }

    @Test
    public void onlyStraightLinesSpellingAnUnfoundWordEitherWayCount() {
        BoardView board = board(9, 7, "APPLE", "KIWI", "LEMON");
        List<BoardView.Placement> words = board.getPlacements();
        // With seed 7 all three words fit.
        assertEquals(3, words.size());

        // Across, down and diagonal lines read; bent ones and cells off the board do not.
        assertEquals(4, board.lettersBetween(2, 1, 2, 4).length());
        assertEquals(3, board.lettersBetween(4, 4, 2, 4).length());
        assertEquals(5, board.lettersBetween(8, 0, 4, 4).length());
        // (0,0) to (1,2) is neither across, down nor diagonal, so null; row and column 9 lie
        // outside a side of 9, whose indices stop at 8.
        assertNull(board.lettersBetween(0, 0, 1, 2));
        assertNull(board.lettersBetween(0, 0, 9, 9));
        assertFalse(board.select(0, 0, 1, 2));

        // A word read backwards counts; the same word again does not.
        BoardView.Placement first = words.get(0);
        // Selecting from end to start finds the word and sets its found flag.
        assertTrue(board.select(first.endRow(), first.endCol(), first.row, first.col));
        assertTrue(first.found);
        assertFalse(board.select(first.row, first.col, first.endRow(), first.endCol()));
        // Part of a word is no word.
        BoardView.Placement second = words.get(1);
        // Stopping one step short of the end, by taking the word's row and column step off its end
        // cell, gives a strict prefix that must not count.
        assertFalse(board.select(second.row, second.col,
                second.endRow() - second.rowStep, second.endCol() - second.colStep));
        assertEquals(1, board.getFoundCount());

        // Each find saves a larger "key_found", even in one millisecond; the last also saves
        // "key_game_completed".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Each find stores a value in key_found that must grow, even when two finds fall in the
        // same millisecond.
        long before = preferences.getLong("key_found", 0);
        assertTrue(board.select(second.row, second.col, second.endRow(), second.endCol()));
        assertTrue(preferences.getLong("key_found", 0) > before);
        // key_game_completed stays unset until the last word is found.
        assertEquals(0, preferences.getLong("key_game_completed", 0));
        before = preferences.getLong("key_found", 0);
        BoardView.Placement third = words.get(2);
        assertTrue(board.select(third.row, third.col, third.endRow(), third.endCol()));
        assertTrue(preferences.getLong("key_found", 0) > before);
        assertTrue(preferences.getLong("key_game_completed", 0) > 0);
        assertEquals(3, board.getFoundCount());
    }
}
