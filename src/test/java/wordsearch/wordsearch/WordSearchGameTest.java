/*
 * Plays a whole puzzle through the real screens. Setup opens the sub category list for the first
 * category of pack 1, and each test clicks its first row to start the game. Each step takes the
 * intent the last screen started, builds the next screen from it and idles the main looper so
 * posted work runs. Touches are made at cell centres from the board's cell size and grid offset.
 * One test checks that the stopwatch stops while paused or in the background, that the finish time
 * reaches the congratulation screen and that the saved best shows on the list; the other checks
 * that restart gives an unplayed board.
 */
package wordsearch.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.WordDatabase;
import com.model.Category;
import com.util.AppUtils;

import fire.prank.fire.screen.Fresh;
import fire.prank.fire.screen.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The game as a player goes through it, from a sub category row to the congratulation screen. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchGameTest {

    /**
     * Kept as a controller so the list can be paused and resumed at the end to show the saved
     * time.
     */
    private ActivityController<SubCategoryActivity> list;
    /**
     * Name of the first sub category, used to check the row that is clicked.
     */
    private String subCategory;

    @Before
    public void openTheSubCategoryList() throws Exception {
        Fresh.install();
        Category category = WordDatabase.getCategories(1).get(0);
        subCategory = WordDatabase.getSubcategories(category.getCategory()).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("key_category", category.getCategory())
                .putExtra("key_image", category.getImage());
        list = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup();
        // Lets the list's posted work run, so its rows exist as child views before row() reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void findingEveryWordWithAPauseOpensTheCongratulationsAndSavesTheTime() {
        row().performClick();
        ActivityController<WordSearchActivity> game = start(WordSearchActivity.class, list.get());
        BoardView board = game.get().findViewById(R.id.boardView);
        // The board's own placements set how many words count, so the expected counters need no
        // fixed word list.
        int n = board.getPlacements().size();
        assertTrue(n > 1);
        assertEquals("0/" + n, text(game.get(), R.id.foundView));

        // Drags that are bent or spell part of a word change nothing.
        drag(board, 0, 0, 1, 2);
        BoardView.Placement first = board.getPlacements().get(0);
        drag(board, first.row, first.col, first.row, first.col);
        assertEquals("0/" + n, text(game.get(), R.id.foundView));

        // With integer division, n / 2 words are found now and the rest after the pauses.
        for (int i = 0; i < n / 2; i++)
            find(board, i);
        // The looper clock moves 40.5 s; the timer shows whole seconds, so it reads 0:40.
        ShadowLooper.idleMainLooper(40500, TimeUnit.MILLISECONDS);
        assertEquals("0:40", text(game.get(), R.id.timerView));

        // Paused for a minute: the stopwatch goes on from 0:40 (it ticks by whole seconds).
        game.get().findViewById(R.id.pauseButton).performClick();
        // The paused screen opens over the game, which is then paused and stopped as the system
        // would do.
        ActivityController<PausedActivity> paused = start(PausedActivity.class, game.get());
        game.pause().stop();
        // The minute passes while the game is stopped; on return the timer must still read 0:40.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        paused.get().findViewById(R.id.resumeLayout).performClick();
        paused.pause().stop().destroy();
        // restart then resume brings the game back, and idling lets the timer redraw.
        game.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("0:40", text(game.get(), R.id.timerView));
        assertEquals((n / 2) + "/" + n, text(game.get(), R.id.foundView));

        // Left with Home for half a minute: the stopwatch stops there too, and one timer goes on.
        game.pause().stop();
        // Going to the background alone, without the paused screen, must also stop the clock.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        game.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("0:40", text(game.get(), R.id.timerView));
        // Another 25.5 s adds 25 whole seconds: 40 + 25 = 65 s, shown as 1:05.
        ShadowLooper.idleMainLooper(25500, TimeUnit.MILLISECONDS);
        assertEquals("1:05", text(game.get(), R.id.timerView));

        for (int i = n / 2; i < n; i++)
            find(board, i);
        // After the last word the stopwatch stops, so ten more seconds leave it at 1:05.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("1:05", text(game.get(), R.id.timerView));
        Activity done = start(CongratulationActivity.class, game.get()).get();
        assertEquals(65, done.getIntent().getIntExtra("key_time", 0));
        assertEquals("1:05", text(done, R.id.timeView));
        // Points are 100000 divided by the seconds with integer division: 100000 / 65 = 1538.
        assertEquals((100000 / 65) + " Points", text(done, R.id.pointsView));
        assertEquals(AppUtils.getStarRating(done, 65),
                ((RatingBar) done.findViewById(R.id.ratingBar)).getRating(), 0f);

        // Pausing and resuming the list makes it read the saved best time again, which then shows
        // in the row's number field.
        list.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("1:05", text(row(), R.id.numberView));
    }

    @Test
    public void restartGivesAFreshBoard() {
        row().performClick();
        ActivityController<WordSearchActivity> game = start(WordSearchActivity.class, list.get());
        // One word is found first, so a board carried over by restart would show 1 found.
        find((BoardView) game.get().findViewById(R.id.boardView), 0);

        game.get().findViewById(R.id.pauseButton).performClick();
        ActivityController<PausedActivity> paused = start(PausedActivity.class, game.get());
        // Restart starts a new game screen from the paused screen; both old screens are then
        // destroyed.
        paused.get().findViewById(R.id.restartLayout).performClick();
        ActivityController<WordSearchActivity> again = start(WordSearchActivity.class, paused.get());
        game.pause().stop().destroy();
        paused.pause().stop().destroy();

        BoardView fresh = again.get().findViewById(R.id.boardView);
        assertEquals(0, fresh.getFoundCount());
        assertEquals("0/" + fresh.getPlacements().size(), text(again.get(), R.id.foundView));
        // A word on the new board must still be findable by touch.
        find(fresh, 0);
    }

    private View row() {
        // The list reads the same query as getSubcategories.
        View row = ((ListView) list.get().findViewById(R.id.listView)).getChildAt(0);
        assertEquals(subCategory, text(row, R.id.nameView));
        return row;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Activity from) {
        // If another screen was started, the test fails here instead of building the wrong one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Drags across word i: its letters show while dragging, then the counter is i + 1. */
    private static void find(BoardView board, int i) {
        BoardView.Placement word = board.getPlacements().get(i);
        // The letters are read before the up event, while the drag is still in progress.
        assertEquals(word.letters, drag(board, word.row, word.col, word.endRow(), word.endCol()));
        String counter = (i + 1) + "/" + board.getPlacements().size();
        assertEquals(counter, text((Activity) board.getContext(), R.id.foundView));
    }

    /** Touches from one cell's centre to another's; returns the letters shown before release. */
    private static String drag(BoardView board, int row, int col, int endRow, int endCol) {
        long down = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(event(board, down, MotionEvent.ACTION_DOWN, row, col));
        // Moves cell by cell along the larger of the row and column distances; (0,0) to (3,3)
        // visits (1,1), (2,2) and (3,3), while (0,0) to (1,2) takes 2 steps through (0,1) then
        // (1,2). A one-cell drag has 0 steps and sends no moves.
        int steps = Math.max(Math.abs(endRow - row), Math.abs(endCol - col));
        for (int k = 1; k <= steps; k++)
            board.dispatchTouchEvent(event(board, down, MotionEvent.ACTION_MOVE,
                    row + (endRow - row) * k / steps, col + (endCol - col) * k / steps));
        String shown = text((Activity) board.getContext(), R.id.enteredEdit);
        board.dispatchTouchEvent(event(board, down, MotionEvent.ACTION_UP, endRow, endCol));
        return shown;
    }

    private static MotionEvent event(BoardView board, long down, int action, int row, int col) {
        float cell = board.getCellSize();
        // x is shifted by the grid's left offset and y is not, which puts the touch at the centre
        // of cell (row, col) in the view's coordinates.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                board.getGridLeft() + (col + 0.5f) * cell, (row + 0.5f) * cell, 0);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
