package wordsearch.wordsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.util.AppUtils;
import com.util.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The board of WordSearchActivity: a GameConfig.gridSize x GameConfig.gridSize grid of letters
 * holding the words of GameConfig.words, each in a straight line (across, down or
 * diagonal, either way), with the list of words to find drawn below the grid.
 *
 * A drag from a cell along a straight line selects cells. On release, a selection whose letters
 * spell a word not found yet, read either way, stays marked and counts; any other selection is
 * cleared. Each find calls WordSearchActivity.setFoundCount and saves "key_found"; the last one
 * also saves "key_game_completed". The activity listens for both keys.
 */
public class BoardView extends View {

    /** The eight directions a word can run in, as {row step, column step}. */
    static final int[][] DIRECTIONS = {
            {0, 1}, {0, -1}, {1, 0}, {-1, 0}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}
    };

    /** Height of one row of the word list, as a share of a cell. */
    private static final float LIST_ROW = 0.6f;
    /** Gap between the grid and the word list, as a share of a cell. */
    private static final float LIST_GAP = 0.25f;
    private static final int LIST_COLUMNS = 3;

    /** Translucent colours of the bars over found words, used in turn. */
    private static final int[] FOUND_COLORS = {
            0x6633B5E5, 0x6699CC00, 0x66FFBB33, 0x66FF4444, 0x66AA66CC, 0x6600DDFF
    };

    /** One word laid on the board. */
    static class Placement {
        /** The word as listed. */
        final String word;
        /** The letters written on the grid: the word's letters in upper case, nothing else. */
        final String letters;
        final int row;
        final int col;
        final int rowStep;
        final int colStep;
        boolean found;

        Placement(String word, String letters, int row, int col, int rowStep, int colStep) {
            this.word = word;
            this.letters = letters;
            this.row = row;
            this.col = col;
            this.rowStep = rowStep;
            this.colStep = colStep;
        }

        int endRow() {
            return row + rowStep * (letters.length() - 1);
        }

        int endCol() {
            return col + colStep * (letters.length() - 1);
        }
    }

    private final int size;
    private final char[][] grid;
    /** The placed words, in the order of GameConfig.words. */
    private final List<Placement> placements = new ArrayList<Placement>();
    /** Found selections as {start row, start column, end row, end column}. */
    private final List<int[]> foundLines = new ArrayList<int[]>();
    private int foundCount;

    // The selection being dragged; selRow is -1 when there is none.
    private int selRow = -1;
    private int selCol;
    private int selEndRow;
    private int selEndCol;

    private final Paint backgroundPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foundWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Geometry, set in onSizeChanged: the grid is a square at the top, centred across.
    private float cellSize;
    private float gridLeft;

    public BoardView(Context context, AttributeSet attrs) {
        this(context, attrs, new Random());
    }

    BoardView(Context context, AttributeSet attrs, Random random) {
        super(context, attrs);
        size = GameConfig.gridSize > 0 ? GameConfig.gridSize : 9;
        grid = new char[size][size];
        String[] words = GameConfig.words != null ? GameConfig.words : new String[0];
        placeWords(words, random);
        fillEmptyCells(random);
        setupPaints();
        WordSearchActivity.setWordCount(placements.size());
    }

    // ---------------------------------------------------------------- placement

    /**
     * Lays the words longest first; each goes at a random one of the positions where it fits and
     * agrees with the letters already there, and adds at least one letter of its own. A word with
     * no such position, or with no letters, is left out.
     */
    private void placeWords(String[] words, Random random) {
        List<Integer> order = new ArrayList<Integer>();
        final String[] letters = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            letters[i] = lettersOf(words[i]);
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return letters[b].length() - letters[a].length();
            }
        });
        Placement[] placed = new Placement[words.length];
        for (int i : order) {
            String text = letters[i];
            if (text.length() == 0 || text.length() > size)
                continue;
            List<int[]> fits = new ArrayList<int[]>();
            for (int r = 0; r < size; r++)
                for (int c = 0; c < size; c++)
                    for (int d = 0; d < DIRECTIONS.length; d++)
                        if (fits(text, r, c, DIRECTIONS[d][0], DIRECTIONS[d][1]))
                            fits.add(new int[]{r, c, d});
            if (fits.isEmpty())
                continue;
            int[] fit = fits.get(random.nextInt(fits.size()));
            int rowStep = DIRECTIONS[fit[2]][0];
            int colStep = DIRECTIONS[fit[2]][1];
            for (int k = 0; k < text.length(); k++)
                grid[fit[0] + rowStep * k][fit[1] + colStep * k] = text.charAt(k);
            placed[i] = new Placement(words[i], text, fit[0], fit[1], rowStep, colStep);
        }
        for (Placement placement : placed)
            if (placement != null)
                placements.add(placement);
    }

    private boolean fits(String text, int row, int col, int rowStep, int colStep) {
        int endRow = row + rowStep * (text.length() - 1);
        int endCol = col + colStep * (text.length() - 1);
        if (endRow < 0 || endRow >= size || endCol < 0 || endCol >= size)
            return false;
        boolean addsLetter = false;
        for (int k = 0; k < text.length(); k++) {
            char there = grid[row + rowStep * k][col + colStep * k];
            if (there == 0)
                addsLetter = true;
            else if (there != text.charAt(k))
                return false;
        }
        return addsLetter;
    }

    private void fillEmptyCells(Random random) {
        for (int r = 0; r < size; r++)
            for (int c = 0; c < size; c++)
                if (grid[r][c] == 0)
                    grid[r][c] = (char) ('A' + random.nextInt(26));
    }

    /** The letters of a word as written on the grid: "Ice cream" gives "ICECREAM". */
    static String lettersOf(String word) {
        StringBuilder builder = new StringBuilder();
        if (word != null)
            for (char ch : word.toUpperCase(Locale.ROOT).toCharArray())
                if (Character.isLetter(ch))
                    builder.append(ch);
        return builder.toString();
    }

    // ---------------------------------------------------------------- selection

    /**
     * The letters from one cell to another, both included, or null when the two cells are not on
     * one straight line (across, down or diagonal) or either is off the board.
     */
    String lettersBetween(int row, int col, int endRow, int endCol) {
        if (!onBoard(row, col) || !onBoard(endRow, endCol))
            return null;
        int dr = endRow - row;
        int dc = endCol - col;
        if (dr != 0 && dc != 0 && Math.abs(dr) != Math.abs(dc))
            return null;
        int steps = Math.max(Math.abs(dr), Math.abs(dc));
        StringBuilder builder = new StringBuilder();
        for (int k = 0; k <= steps; k++)
            builder.append(grid[row + Integer.signum(dr) * k][col + Integer.signum(dc) * k]);
        return builder.toString();
    }

    /**
     * Ends a selection from one cell to another. If its letters, read either way, spell a word
     * not found yet, that word is marked found, the selection stays marked and the activity is
     * told; returns whether that happened.
     */
    boolean select(int row, int col, int endRow, int endCol) {
        String text = lettersBetween(row, col, endRow, endCol);
        if (text == null)
            return false;
        String reversed = new StringBuilder(text).reverse().toString();
        Placement match = null;
        for (Placement placement : placements)
            if (!placement.found && (placement.letters.equals(text) || placement.letters.equals(reversed))) {
                match = placement;
                break;
            }
        if (match == null)
            return false;
        match.found = true;
        foundLines.add(new int[]{row, col, endRow, endCol});
        foundCount++;
        invalidate();
        WordSearchActivity.setFoundCount(foundCount);
        saveStamp("key_found");
        if (foundCount == placements.size())
            saveStamp("key_game_completed");
        return true;
    }

    /**
     * Saves the time under the key. Listeners hear only of changed values, so the value saved is
     * always above the one stored before, even for two finds in the same millisecond.
     */
    private void saveStamp(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        long stamp = System.currentTimeMillis();
        long stored = preferences.getLong(key, 0);
        if (stamp <= stored)
            stamp = stored + 1;
        AppUtils.saveLong(getContext(), key, stamp);
    }

    private boolean onBoard(int row, int col) {
        return row >= 0 && row < size && col >= 0 && col < size;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int col = (int) Math.floor((event.getX() - gridLeft) / cellSize);
        int row = (int) Math.floor(event.getY() / cellSize);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (cellSize <= 0 || !onBoard(row, col))
                    return false;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                selRow = selEndRow = row;
                selCol = selEndCol = col;
                showSelection();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selRow < 0)
                    return false;
                moveSelection(row, col);
                return true;
            case MotionEvent.ACTION_UP:
                if (selRow < 0)
                    return false;
                moveSelection(row, col);
                if (selectionValid())
                    select(selRow, selCol, selEndRow, selEndCol);
                clearSelection();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveSelection(int row, int col) {
        row = Math.max(0, Math.min(size - 1, row));
        col = Math.max(0, Math.min(size - 1, col));
        if (row != selEndRow || col != selEndCol) {
            selEndRow = row;
            selEndCol = col;
            showSelection();
        }
    }

    private boolean selectionValid() {
        return selRow >= 0 && lettersBetween(selRow, selCol, selEndRow, selEndCol) != null;
    }

    /** Shows the selected letters; off a straight line only the first cell counts as selected. */
    private void showSelection() {
        String text = lettersBetween(selRow, selCol, selEndRow, selEndCol);
        if (text == null)
            text = String.valueOf(grid[selRow][selCol]);
        setEnteredText(text);
        invalidate();
    }

    private void clearSelection() {
        selRow = -1;
        setEnteredText("");
        invalidate();
    }

    private void setEnteredText(String text) {
        // The activity's text field exists only on a board inside a resumed WordSearchActivity.
        if (getContext() instanceof WordSearchActivity)
            WordSearchActivity.setEnteredText(text);
    }

    // ---------------------------------------------------------------- size and drawing

    private int listRows() {
        return (placements.size() + LIST_COLUMNS - 1) / LIST_COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = (int) (320 * getResources().getDisplayMetrics().density);
        float cell = width / (float) size;
        int height = (int) Math.ceil(cell * (size + LIST_GAP + LIST_ROW * listRows()));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid takes the whole width unless the height left for it and the word list is less.
        cellSize = Math.min(w / (float) size, h / (size + LIST_GAP + LIST_ROW * listRows()));
        gridLeft = (w - cellSize * size) / 2f;
        letterPaint.setTextSize(cellSize * 0.55f);
        selectedLetterPaint.setTextSize(cellSize * 0.55f);
        barPaint.setStrokeWidth(cellSize * 0.75f);
        wordPaint.setTextSize(cellSize * LIST_ROW * 0.7f);
        foundWordPaint.setTextSize(cellSize * LIST_ROW * 0.7f);
    }

    private void setupPaints() {
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, density));
        letterPaint.setColor(Color.BLACK);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setFakeBoldText(true);
        selectedLetterPaint.setColor(Color.WHITE);
        selectedLetterPaint.setTextAlign(Paint.Align.CENTER);
        selectedLetterPaint.setFakeBoldText(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        wordPaint.setColor(Color.BLACK);
        foundWordPaint.setColor(Color.GRAY);
        foundWordPaint.setFlags(foundWordPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private float centreX(int col) {
        return gridLeft + (col + 0.5f) * cellSize;
    }

    private float centreY(int row) {
        return (row + 0.5f) * cellSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize <= 0)
            return;
        float side = cellSize * size;
        canvas.drawRect(gridLeft, 0, gridLeft + side, side, backgroundPaint);
        for (int k = 0; k <= size; k++) {
            canvas.drawLine(gridLeft + k * cellSize, 0, gridLeft + k * cellSize, side, linePaint);
            canvas.drawLine(gridLeft, k * cellSize, gridLeft + side, k * cellSize, linePaint);
        }

        for (int i = 0; i < foundLines.size(); i++) {
            int[] line = foundLines.get(i);
            barPaint.setColor(FOUND_COLORS[i % FOUND_COLORS.length]);
            canvas.drawLine(centreX(line[1]), centreY(line[0]), centreX(line[3]), centreY(line[2]), barPaint);
        }

        boolean[][] selected = new boolean[size][size];
        if (selRow >= 0) {
            int endRow = selRow;
            int endCol = selCol;
            if (selectionValid()) {
                endRow = selEndRow;
                endCol = selEndCol;
            }
            barPaint.setColor(GameConfig.selectionColor);
            barPaint.setAlpha(0xAA);
            canvas.drawLine(centreX(selCol), centreY(selRow), centreX(endCol), centreY(endRow), barPaint);
            int steps = Math.max(Math.abs(endRow - selRow), Math.abs(endCol - selCol));
            for (int k = 0; k <= steps; k++)
                selected[selRow + Integer.signum(endRow - selRow) * k][selCol + Integer.signum(endCol - selCol) * k] = true;
        }

        float baseline = -(letterPaint.ascent() + letterPaint.descent()) / 2f;
        for (int r = 0; r < size; r++)
            for (int c = 0; c < size; c++)
                canvas.drawText(String.valueOf(grid[r][c]), centreX(c), centreY(r) + baseline,
                        selected[r][c] ? selectedLetterPaint : letterPaint);

        // The word list, in columns below the grid; found words greyed and struck through.
        float columnWidth = getWidth() / (float) LIST_COLUMNS;
        float rowHeight = cellSize * LIST_ROW;
        float top = side + cellSize * LIST_GAP;
        for (int i = 0; i < placements.size(); i++) {
            Placement placement = placements.get(i);
            Paint paint = placement.found ? foundWordPaint : wordPaint;
            float x = (i % LIST_COLUMNS) * columnWidth + cellSize * 0.2f;
            float y = top + (i / LIST_COLUMNS) * rowHeight - paint.ascent();
            String text = placement.word;
            float room = columnWidth - cellSize * 0.3f;
            int fit = paint.breakText(text, true, room, null);
            if (fit < text.length())
                text = text.substring(0, Math.max(1, fit - 1)) + "\u2026";
            canvas.drawText(text, x, y, paint);
        }
    }

    // ---------------------------------------------------------------- read by tests

    List<Placement> getPlacements() {
        return placements;
    }

    int getFoundCount() {
        return foundCount;
    }

    float getCellSize() {
        return cellSize;
    }

    float getGridLeft() {
        return gridLeft;
    }
}
