/*
 * Settings screen that toggles the key_sound preference and opens help, a feedback email, a
 * rewarded video and ActTienda. The radio image is set from the stored preference when the screen
 * is created and is flipped together with the preference on each toggle. Every button reads
 * key_sound afresh before playing its click sound, so the handlers share no cached state beyond
 * the sound field they overwrite.
 */
package wordsearch.wordsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ads.mediation.AdManager2;
import b.a.c.f.sl.ActTienda;

import com.util.AppUtils;

import fire.prank.fire.screen.R;

public class SettingsActivity extends PubliActivity {

    private ImageView soundRadioView;
    private Context context;
    private boolean sound = true;
    /**
     * Sole recipient placed in the feedback email's EXTRA_EMAIL array.
     */
    private String feedbackEmail = "support@wordsearch.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        context = this;

        soundRadioView = (ImageView) findViewById(R.id.soundRadio);
        sound = AppUtils.getBooleanPref(this, "key_sound");
        // The radio image mirrors the stored setting when the screen opens.
        if (sound)
            soundRadioView.setImageResource(R.drawable.button_radio_selected);
        else
            soundRadioView.setImageResource(R.drawable.button_radio_base);

        findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                // Unlike the other buttons, close checks the flag itself before calling playSound.
                if (sound)
                    AppUtils.playSound(SettingsActivity.this, sound);
                finish();
            }
        });

        findViewById(R.id.soundLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                // The click sound is given the value from before this toggle; then the preference
                // and the radio image are both switched to the opposite state.
                AppUtils.playSound(SettingsActivity.this, sound);
                if (sound) {
                    AppUtils.saveBoolean(SettingsActivity.this, "key_sound", false);
                    soundRadioView.setImageResource(R.drawable.button_radio_base);
                } else {
                    AppUtils.saveBoolean(SettingsActivity.this, "key_sound", true);
                    soundRadioView.setImageResource(R.drawable.button_radio_selected);
                }
            }
        });

        findViewById(R.id.emailLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                AppUtils.playSound(SettingsActivity.this, sound);
                // Without a network connection the email chooser is not offered, and a short toast
                // asks the user to go online instead.
                if(AppUtils.isNetworkAvailable(SettingsActivity.this)){
                    sendFeedbackEmail();
                }else {
                	  Toast.makeText(SettingsActivity.this,"Please Go online for email support", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.howLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                AppUtils.playSound(SettingsActivity.this, sound);
                startActivity(new Intent(SettingsActivity.this, HelpActivity.class));
            }
        });

        findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                AppUtils.playSound(SettingsActivity.this, sound);
                // This button plays a rewarded video through AdManager2 rather than opening a
                // screen.
                AdManager2.showRewardedVideo(SettingsActivity.this);
            }
        });

        findViewById(R.id.resetLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = AppUtils.getBooleanPref(SettingsActivity.this, "key_sound");
                AppUtils.playSound(SettingsActivity.this, sound);
                startActivity(new Intent(SettingsActivity.this, ActTienda.class));
            }
        });

        setupViews();
    }

    private void setupViews() {
    }

    /**
     * Returning true enables the banner through PubliActivity.
     */
    @Override
    public boolean showsAds() {
        return true;
    }

    /**
     * Builds an ACTION_SEND intent addressed to feedbackEmail with a fixed subject. The email type
     * limits which apps are listed, and createChooser lets the user pick one each time.
     */
    public void sendFeedbackEmail() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        send.putExtra(Intent.EXTRA_SUBJECT, "Word Search Game Feedback");
        send.setType("vnd.android.cursor.dir/email");
        startActivity(Intent.createChooser(send, "Email:"));
    }
}
