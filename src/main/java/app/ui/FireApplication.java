package app.ui;

import android.app.Application;

import com.db.WordDatabase;
import com.db.WordListOpenHelper;

/**
 * Sets up what every screen needs before the first one opens: the word database (copied from the
 * assets, opened, then given its game_time table) and the sounds.
 */
public class FireApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		WordListOpenHelper.prepareDatabase(this);
		try {
			WordDatabase.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WordDatabase.createGameTimeTable();
		SoundManager.init(this);
	}
}
