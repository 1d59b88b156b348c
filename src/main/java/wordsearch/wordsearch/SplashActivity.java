/*
 * Splash screen that shows its layout for about two seconds and then opens MainScreenActivity. The
 * wait runs on an AsyncTask's background thread so the UI thread stays free, and onPostExecute
 * starts the next screen back on the UI thread.
 */
package wordsearch.wordsearch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import fire.prank.fire.screen.R;

public class SplashActivity extends PubliActivity {

    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash_screen);
            startTime = System.currentTimeMillis();
            new AsyncTask() {

                private boolean failed;

                @Override
                protected Object doInBackground(Object... params) {
                    // The array passed to execute arrives here unchanged, so the cast to String[]
                    // holds; its contents are not used.
                    return delay((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    openMainScreen((String) result);
                }

                @Override
                protected void onPreExecute() {
                    failed = false;
                }

                protected String delay(String... params) {

                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        // An interrupted sleep is only logged; onPostExecute still runs and opens
                        // the main screen.
                        failed = true;
                        e.printStackTrace();
                    }

                    return null;
                }

                protected void openMainScreen(String result) {
                    startActivity(new Intent(SplashActivity.this, MainScreenActivity.class));
                }

            }.execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No banner on the splash screen.
     */
    @Override
    public boolean showsAds() {
        return false;
    }

}
