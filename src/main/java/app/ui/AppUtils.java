package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

	// Placeholder XOR key
	private static final byte[] xorKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Returns null if reading fails. On success the caller still owns inputStream and must close
	 * it.
	 */
	public static byte[] decrypt(final InputStream inputStream) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] readBytes = new byte[1024];
			int bytesRead;
			// Kept across buffer reads, so the key cycles over the whole stream rather than
			// restarting every 1024 bytes.
			int keyPosition = 0;
			while ((bytesRead = inputStream.read(readBytes)) != -1) {
				for (int i = 0; i < bytesRead; i++) {
					if (keyPosition == xorKey.length) {
						keyPosition = 0;
					}
					readBytes[i] = (byte) (readBytes[i] ^ xorKey[keyPosition]);
					keyPosition++;
				}
				bos.write(readBytes, 0, bytesRead);
			}
			bos.flush();
			bos.close();

		} catch (final IOException e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final Exception e2) {
					// Ignore
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (final Exception e2) {
					// Ignore
				}
			}

			e.printStackTrace();
			return null;
		}

		return bos.toByteArray();
	}

	/**
	 * Retrieves application info for any package name
	 * @param context The context necessary to retrieve its package manager.
	 * @param packageName The name of the package to retrieve.
	 * @param shareItem The item that receives the app label and icon, may be null.
	 * @return Whether the given package name refers to an installed application or not.
	 */
	public static boolean populateAppInfo(final Context context, String packageName, ShareItem shareItem) {

		final PackageManager pm = context.getPackageManager();
		try {
			// Catch package manager exception when looking for intent
			final PackageInfo packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			if (shareItem != null) {
				String description = packageinfo.applicationInfo.loadLabel(pm).toString();
				if (description != null) shareItem.setDescription(description);

				Drawable drawable = pm.getApplicationIcon(packageName);
				if (drawable != null) shareItem.setDrawable(drawable);

			}
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}

	
	/**
	 * Opens a package in the android market.
	 * @param context The context used to access the android market.
	 * @param packageName The name of the package in the market.
	 */
	public static void openMarket(final Context context, final String packageName) {
		final Uri uri = Uri.parse("market://details?id=" + packageName);
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (final ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	
	private static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface di, int i) {
			di.dismiss();
		}
	};
	
	/**
	 * Creates a pop-up dialog according to the given options.
	 * @param context The activity responsible for creating the dialog.
	 * @param cancelable If the dialog can be closed without taking an option this parameter should be true.
	 * @param title The title of this dialog.
	 * @param message The message to be displayed in this dialog.
	 * @param positiveText The text for the positive button, null if this button should not be used.
	 * @param negativeText The text for the negative button, null if this button should not be used.
	 * @param neutralText The text for the neutral button, null if this button should not be used.
	 * @param positiveListener The listener for the positive button.
	 * @param negativeListener The listener for the negative button.
	 * @param neutralListener The listener for the neutral button.
	 * @return The dialog object ready for display on the screen.
	 */
	public static AlertDialog createDialog(Activity context, boolean cancelable, String title, String message, String positiveText, String negativeText, String neutralText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);

		if (positiveText != null) {
			// A null listener falls back to one that only dismisses the dialog. A null text leaves
			// the button out entirely.
			builder.setPositiveButton(positiveText, positiveListener == null ? dismissListener : positiveListener);
		}

		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener == null ? dismissListener : negativeListener);
		}

		if (neutralText != null) {
			builder.setNeutralButton(neutralText, neutralListener == null ? dismissListener : neutralListener);
		}

		return builder.create();

	}

	/**
	 * Creates a simple pop-up dialog which does not necessitate of any auxiliary method.
	 * @param context The activity responsible for creating the dialog.
	 * @param cancelable Whether the dialog can be closed without taking an option.
	 * @param title The title of the dialog.
	 * @param message The message to be displayed in the dialog.
	 * @param positiveText The text for the positive button, null if this button should not be used.
	 * @param positiveListener The listener for the positive button, null if the dialog should close on press.
	 * @return The dialog object ready for display on the screen.
	 */
	public static AlertDialog createSimpleDialog(Activity context, boolean cancelable, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
		return createDialog(context, cancelable, title, message, positiveText, null, null, positiveListener, null, null);
	}
	
	/**
	 * Checks whether an app is installed by looking for its PackageInfo 
	 * @param activity Activity that retrieves the package manager and context
	 * @param targetPackage package to check
	 * @return true if found, false otherwise
	 */
	public static boolean isAppInstalled(Activity activity, String targetPackage) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo info;
		boolean installed = false;
		try {
			info = pm.getPackageInfo(targetPackage, 0);
			if (info.toString().equals(targetPackage)) {
				installed = false;
			} else {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}
	
	public static void showStarsToast(final Activity activity, float amount, boolean isInt){
		final int coins = (int)amount;
		final Toast toast = new Toast(activity);
		final LinearLayout toastView = new LinearLayout(activity);
		toastView.setOrientation(LinearLayout.VERTICAL);
		toastView.setLayoutParams(LinearParamsFactory.wrapContent());
		
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		// Sizes scale with screen width. At 1080 px, iSize is 540 and space is 10, giving 30 px
		// side padding.
		final int iSize = screenWidth * 50 / 100;
		final int space = screenWidth / 100;
		
		String message;
		// The int path truncates: 2.7 shows "2 stars". The float path prints Java float text, so 1
		// shows "1.0 star".
		if(isInt){
			message = coins + " " + (coins == 1 ? "star" :  "stars");
		}else{
			message = amount + " " + (amount == 1 ? "star" :  "stars");
		}
		
		TextView pointsText = new TextView(activity);
		pointsText.setText(message);
		pointsText.setPadding(space * 3, space, space * 3, 0);
		pointsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		pointsText.setGravity(Gravity.CENTER_HORIZONTAL);
		
		toastView.addView(pointsText);
		
		BitmapDrawable addCoinsBarIcon = new BitmapDrawable(activity.getResources(), BitmapLoader.loadAsset(activity.getResources(), "sm/star_32.png", iSize, iSize)); 
		ImageView addCoinsBarIconImage = new ImageView(activity);
		addCoinsBarIconImage.setImageDrawable(addCoinsBarIcon);
		addCoinsBarIconImage.setLayoutParams(new LinearLayout.LayoutParams(iSize, iSize));
	
		toastView.addView(addCoinsBarIconImage);
	
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// At 100 percent, play() uses full pool volume, which follows the music stream
				// level.
				SoundManager.play(SoundManager.coinSound, 0, 100);
				toast.show();
			}

		});
		
	}
	

} // AppUtils
