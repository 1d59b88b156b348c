package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

public class BitmapLoader {
    /**
     * Example: a 2000x1000 image requested at 300x300 gives 2. The halves are 1000x500, and 500
     * and 250 fail the test at 2, so it decodes as 1000x500.
     */
    public static int calculateSampleSize(Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int result = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / result) > reqHeight) && ((halfWidth / result) > reqWidth)) {
                result *= 2;
            }
        }
        return result;
    }
    public static Bitmap decodeSampled(byte[] data, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final Options options = new Options();
        options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
    public static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    /**
     * Asset bytes pass through AppUtils.decrypt before decoding. A negative width decodes at full
     * size. Any failure, such as a missing asset, returns null.
     */
    public static Bitmap loadAsset(Resources resources, String filename, int width, int height) {
		Bitmap result = null;
        try {
            byte[] data = AppUtils.decrypt(resources.getAssets().open(filename));
            if (width < 0) {
            	result = decode(data);
            } else {
            	result = decodeSampled(data, width, height);
            }
        } catch (Exception e) {
        }
		return result;
    }
}
