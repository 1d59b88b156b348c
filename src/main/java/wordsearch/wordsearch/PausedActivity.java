/*
 * Shows the pause menu for a running game and routes each choice. The intent's category, sub
 * category, color and image extras are kept so the lobby and restart choices can pass them on, and
 * every click first plays the click sound according to the key_sound preference. Resume, close and
 * the back key all store the current time under key_time_start and finish, which returns to the
 * paused WordSearchActivity. Restart and lobby start WordSearchActivity or SubCategoryActivity
 * with FLAG_ACTIVITY_CLEAR_TOP, while settings and ActTienda open on top of this menu.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.a.c.f.sl.ActTienda;

import com.util.AppUtils;

import fire.prank.fire.screen.R;

public class PausedActivity extends PubliActivity implements View.OnClickListener {

    private String category;
    private String subCategory;
    private String color;
    private String image;
    private TextView nameView;
    private TextView closeView;
    private LinearLayout resumeLayout;
    private LinearLayout restartLayout;
    private LinearLayout settingsLayout;
    private LinearLayout lobbyLayout;
    private LinearLayout freeStarsLayout;
    private Context context;
    /**
     * Refreshed from the key_sound preference on each click, so a change made in SettingsActivity
     * is honored on return.
     */
    private boolean sound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paused);
        context = this;
        setupViews();
    }

    private void setupViews() {
        category = getIntent().getStringExtra("key_category");
        subCategory = getIntent().getStringExtra("key_sub_category");
        color = getIntent().getStringExtra("key_color");
        image = getIntent().getStringExtra("key_image");

        nameView = (TextView) findViewById(R.id.nameView);
        nameView.setText(subCategory);

        closeView = (TextView) findViewById(R.id.closeView);
        closeView.setOnClickListener(this);

        resumeLayout = (LinearLayout) findViewById(R.id.resumeLayout);
        resumeLayout.setOnClickListener(this);

        restartLayout = (LinearLayout) findViewById(R.id.restartLayout);
        restartLayout.setOnClickListener(this);

        settingsLayout = (LinearLayout) findViewById(R.id.settingsLayout);
        settingsLayout.setOnClickListener(this);

        lobbyLayout = (LinearLayout) findViewById(R.id.lobbyLayout);
        lobbyLayout.setOnClickListener(this);

        freeStarsLayout = (LinearLayout) findViewById(R.id.freeStarsLayout);
        freeStarsLayout.setOnClickListener(this);

        setupListeners();
    }

    private void setupListeners() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        sound = AppUtils.getBooleanPref(this, "key_sound");
        AppUtils.playSound(context, sound);
        switch (id) {
            case R.id.resumeLayout :
            case R.id.closeView:
                // Saved before finish so the paused game sees a key_time_start change; the game's
                // timer starts again when it resumes.
                AppUtils.saveLong(this, "key_time_start", System.currentTimeMillis());
                finish();
                break;
            case R.id.lobbyLayout:
                // The lobby needs only category, color and image; CLEAR_TOP removes the game and
                // this menu when a SubCategoryActivity is already below them in the task.
                Intent intent = new Intent(this, SubCategoryActivity.class);
                intent.putExtra("key_category", category);
                intent.putExtra("key_color", color);
                intent.putExtra("key_image", image);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.restartLayout:
                // Starting the same game with CLEAR_TOP clears the existing WordSearchActivity and
                // this menu above it, so a new round begins with a fresh initState and timer.
                Intent restartIntent = new Intent(this, WordSearchActivity.class);
                restartIntent.putExtra("key_category", category);
                restartIntent.putExtra("key_sub_category", subCategory);
                restartIntent.putExtra("key_color", color);
                restartIntent.putExtra("key_image", image);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restartIntent);
                break;
            case R.id.settingsLayout :
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.freeStarsLayout:
                startActivity(new Intent(this, ActTienda.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like resume, so leaving the menu either way records key_time_start.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.saveLong(this, "key_time_start", System.currentTimeMillis());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean showsAds() {
        return true;
    }
}
