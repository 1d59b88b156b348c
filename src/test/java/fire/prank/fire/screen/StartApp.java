/*
 * Finds the launcher activity through the package manager, runs it through setup and the main
 * looper, then prints an indented tree of the visible views. It then tries to render the decor
 * view into target/screen.png.
 */
package fire.prank.fire.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): launches the activity the manifest marks
 * MAIN/LAUNCHER, runs the main looper, prints what shows and saves the screen as target/screen.png.
 * Not part of the test suite (its name is not a test name); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launch intent comes from the manifest's MAIN/LAUNCHER entry, so the screen started
		// follows the manifest without being named here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// Idling the main looper runs posted work before the tree is printed.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Showing: " + activity.getClass().getName());
		print(decor, "  ");
		// A missing target directory throws FileNotFoundException, which is not caught; only
		// runtime and linkage errors from drawing are turned into a printed message.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// A zero width or height makes createBitmap throw IllegalArgumentException, which the
			// catch below reports.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("Screen saved: target/screen.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
		} catch (RuntimeException | LinkageError e) {
			System.out.println("No screen picture here: " + e);
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				// Ids set in code have no resource entry, so getResourceEntryName throws and the
				// raw number is printed instead.
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				line += " #" + view.getId();
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Left and top are relative to the parent view.
		line += " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
