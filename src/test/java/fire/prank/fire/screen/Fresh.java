package fire.prank.fire.screen;

import ads.mediation.AdManager2;
import app.ui.ActBasica;
import app.ui.ActCompartir;
import app.ui.AnalyticsHelper;
import app.ui.ShareHelper;

import com.db.WordDatabase;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps static fields from one test to the next while each test gets a fresh install:
 * this forgets the ad layer, the analytics helper and its sent referrer, the share targets and
 * preferences, and points the word database's handles at this test's copy, as a fresh start of the
 * app would have them.
 */
public final class Fresh {

	public static void install() throws Exception {
		set(AdManager2.class, "manager", null);
		((List<?>) field(AdManager2.class, "listeners").get(null)).clear();
		set(ShareHelper.class, "instance", null);
		set(ActCompartir.class, "prefs", null);
		set(AnalyticsHelper.class, "instance", null);
		set(ActBasica.class, "trackingSent", false);
		if (WordDatabase.helper != null) {
			WordDatabase.helper.close();
		}
		WordDatabase.helper = null;
		WordDatabase.initialize(RuntimeEnvironment.getApplication());
		WordDatabase.createGameTimeTable();
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void set(Class<?> owner, String name, Object value) throws Exception {
		field(owner, name).set(null, value);
	}
}
