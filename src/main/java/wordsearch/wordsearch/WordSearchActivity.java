/*
 * Runs one word search round: sets the grid size and word list in GameConfig from the screen width
 * and the sub category, then counts elapsed time and found words. On every onResume the views are
 * bound, a stopwatch is started and a SharedPreferences listener is registered, and onPause
 * removes the listener and stops the stopwatch. The listener reacts to key_found by bumping the
 * found count, to key_game_completed by saving the time and opening CongratulationActivity, and to
 * key_time_start by restarting the stopwatch. Public static setters reach the entered text view,
 * found count and word count without an instance.
 */
package wordsearch.wordsearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.WordDatabase;
import com.util.AppUtils;
import com.util.GameConfig;

import fire.prank.fire.screen.R;

public class WordSearchActivity extends PubliFragmentActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    /**
     * Static so setEnteredText can reach it; it points to the view bound by the latest bindViews.
     */
    private static EditText enteredEdit;
    private TextView timerView;
    private TextView foundView;
    private ImageView worldView;
    private ImageView pauseButton;
    /**
     * Set by each instance's initState; the completion branch runs only in an instance whose
     * subCategory equals this latest value.
     */
    private static String currentSubCategory;
    private String category;
    private String subCategory;
    private String image;
    private String color;
    private SharedPreferences preferences;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Reset to 0 in initState; the count shown is one less than this value.
     */
    private static int foundCount = 0;
    private DisplayMetrics metrics;
    private CountDownTimer timer;
    private int seconds;
    private int minutes;
    private boolean interstitial;
    /**
     * Starts at Long.MAX_VALUE and is updated on every tick, so a restarted timer continues from
     * where the cancelled one stopped.
     */
    private long remainingMillis = Long.MAX_VALUE;
    private float density;
    private int screenWidth;
    private int screenWidthDp;
    private static int wordCount;
    private boolean sound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initState runs before setContentView, so GameConfig.gridSize, selectionColor and words
        // already hold this round's values when the layout is inflated.
        initState();
        setContentView(R.layout.layout_wordsearch);

        setupLayout();
    }

    /**
     * Shows the current selection in the bound EditText with the selection color; enteredEdit is
     * assigned only in bindViews, so this relies on a resume having run.
     */
    public static void setEnteredText(final String text) {
        enteredEdit.setText(text);
        enteredEdit.setTextColor(GameConfig.selectionColor);
    }

    private void initState() {
        foundCount = 0;
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenWidthDp = (int) (screenWidth / density);
        // For example, a screen 1080 px wide at density 3 is 360 dp, so gridSize is 9. A screen
        // of 370 dp or wider gets 10.
        if (screenWidthDp >= 370)
            GameConfig.gridSize = 10;
        else
            GameConfig.gridSize = 9;
        color = "000000";
        image = getIntent().getStringExtra("key_image");
        category = getIntent().getStringExtra("key_category");
        subCategory = getIntent().getStringExtra("key_sub_category");
        currentSubCategory = subCategory;
        interstitial = getIntent().getBooleanExtra("key_interestitial", false);
        Log.i("DREG", "Is interestitial =" + interstitial);
        // The selection color is reset to black on every new round.
        GameConfig.selectionColor = Color.BLACK;
        GameConfig.words = WordDatabase.getWords(subCategory);
    }

    private void setupLayout() {
    }

    private void bindViews() {
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(Color.parseColor("#" + color));
        timerView = (TextView) findViewById(R.id.timerView);
        startTimer();
        worldView = (ImageView) findViewById(R.id.worldView);
        worldView.setOnClickListener(this);
        pauseButton = (ImageView) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        enteredEdit = (EditText) findViewById(R.id.enteredEdit);
        foundView = (TextView) findViewById(R.id.foundView);
        // Posted so the total is read after the pending layout pass, by which time setWordCount
        // may have been called. Before the first find getFoundCount is -1, so 0 is shown.
        foundView.post(new Runnable() {
            @Override
            public void run() {
                foundView.setText(Math.max(getFoundCount(), 0) + "/" + getWordCount());
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if ("key_found".equals(key)) {
                    sound = AppUtils.getBooleanPref(WordSearchActivity.this, "key_sound");
                    AppUtils.playLevelUpSound(WordSearchActivity.this, sound);
                    foundCount++;
                    foundView.setText(getFoundCount() + "/" + getWordCount());
                }
                if ("key_game_completed".equals(key) && subCategory.equals(currentSubCategory)) {
                    timer.cancel();
                    // Converts the shown m:ss back to seconds. For example, 2:07 gives 2*60 + 7 =
                    // 127, which is saved as the sub category time and passed to
                    // CongratulationActivity as key_time.
                    String[] time = timerView.getText().toString().split(":");
                    int seconds = Integer.parseInt(time[0]) * 60;
                    seconds += Integer.parseInt(time[1]);
                    WordDatabase.updateSubcategoryTime(subCategory, seconds);
                    Intent intent = new Intent(WordSearchActivity.this, CongratulationActivity.class);
                    intent.putExtra("key_category", category);
                    intent.putExtra("key_image", image);
                    intent.putExtra("key_color", color);
                    intent.putExtra("key_sub_category", subCategory);
                    intent.putExtra("key_interestitial", interstitial);
                    intent.putExtra("key_time", seconds);
                    startActivity(intent);
                }
                // PausedActivity saves key_time_start while onPause has this listener off, so
                // onResume is what restarts the timer from remainingMillis.
                if ("key_time_start".equals(key)) {
                    startTimer();
                }
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public static void setFoundCount(int count) {
        foundCount = count;
    }

    /**
     * Returns one less than the stored count, so a count of 0 reads as -1.
     */
    private int getFoundCount() {
        return foundCount - 1;
    }

    public static void setWordCount(int count) {
        Log.i("DREG", " sz =" + count);
        wordCount = count;
    }

    private int getWordCount() {
        return wordCount;
    }

    // Used as a stopwatch: the remaining time truncated to int grows in magnitude on every tick
    private void startTimer() {
        timer = new CountDownTimer(remainingMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // The long is cast to int before dividing. On the first start the cast value is
                // near -1 minus the elapsed milliseconds, so about 5 s in it is near -5001,
                // seconds becomes -5 and the text reads 0:05.
                seconds = (int) millisUntilFinished / 1000;
                minutes = Math.abs(seconds / 60);
                seconds = Math.abs(seconds % 60);
                timerView.setText(minutes + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        sound = AppUtils.getBooleanPref(this, "key_sound");
        AppUtils.playSound(this, sound);
        switch (id) {
            case R.id.pauseButton:
                // Cancelling before the pause menu opens stops the counting; the menu's resume
                // leads back through onResume, which starts a new timer from remainingMillis.
                timer.cancel();
                Intent intent = new Intent(this, PausedActivity.class);
                intent.putExtra("key_category", category);
                intent.putExtra("key_image", image);
                intent.putExtra("key_color", color);
                intent.putExtra("key_sub_category", subCategory);
                startActivity(intent);
            break;
            case R.id.worldView:
                // Time spent in AppsActivity is not counted; onResume restarts the stopwatch on
                // return.
                timer.cancel();
                startActivity(new Intent(this, AppsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindViews runs on every resume, finding the views again, restarting the stopwatch and
        // registering a fresh listener.
        bindViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // bindViews registers a new listener and starts a new timer on every resume: drop this
        // listener so none is heard twice, and stop the stopwatch so time away is not counted.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Banner enabled for the game screen through PubliFragmentActivity.
     */
    @Override
    public boolean showsAds() {
        return true;
    }

}
