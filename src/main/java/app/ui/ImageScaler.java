/*
 * Maps a design of baseWidth by baseHeight onto a target area while keeping its aspect ratio. It
 * uses one uniform scale plus a centring offset on the axis with space left over. Images are
 * decoded at their on-screen size, optionally registered for later recycling, and placed in a
 * RelativeLayout through margins.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

public class ImageScaler {
    private float baseWidth, baseHeight, targetWidth, targetHeight;
    private float sourceAspect, targetAspect, scale, scaledWidth, scaledHeight;
    private float offsetX = 0F, offsetY = 0F;
    public ImageScaler(float baseWidth, float baseHeight, float targetWidth, float targetHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        sourceAspect = this.baseWidth / this.baseHeight;
        targetAspect = targetWidth / this.targetHeight;
        // Example: base 480 x 800 (aspect 0.6) on target 1080 x 1920 (aspect 0.5625) takes the
        // fit-width branch. That gives scale 2.25, scaled height 1800, and offsetY (1920 - 1800) /
        // 2 = 60.
        if (targetAspect > sourceAspect) { // fit height
            scale = this.targetHeight/this.baseHeight;
            offsetX = (targetWidth - scale * baseWidth) / 2F;
        } else if (targetAspect < sourceAspect) { // fit width
            scale = targetWidth / this.baseWidth;
            offsetY = (targetHeight - scale * baseHeight) / 2F;
        } else {
            scale = targetWidth / baseWidth;
        }
        scaledWidth = scale * baseWidth;
        scaledHeight = scale * baseHeight;
    }
    /**
     * posX, posY, width and height are in base coordinates; they are scaled and then shifted by
     * the stored offsets.
     */
    public ImageView addScaledImage(Activity activity, int posX, int posY, int width, int height, String filename, RelativeLayout parent, ArrayList<BitmapDrawable> loadedDrawables) {
        return addLoadedImage(activity, posX, posY, width, height, filename, parent, loadedDrawables, (int)offsetX, (int)offsetY, scale);
    }
    /**
     * Finds a size with the image's aspect ratio that covers the whole max box, then centres it,
     * so the margins can be negative. Example: 100 x 50 into 200 x 200 grows to 400 x 200 at
     * (-100, 0).
     */
    public ImageView addFittedImage(Activity activity, int maxWidth, int maxHeight, int width, int height, String filename, RelativeLayout parent, ArrayList<BitmapDrawable> loadedDrawables) {
    	int shrinkStep = 16;
    	int w = width, h = height;
    	// Coarse shrink in 16 px steps while both sides are too big, then growth one pixel at a
    	// time until neither side is short.
    	while(w > maxWidth && h > maxHeight) {
    		w = w - shrinkStep;
    		h = w * height / width;
    	}
    	while(w < maxWidth || h < maxHeight) {
    		w = w + 1;
    		h = w * height / width;
    	}
    	return addLoadedImage(activity, (maxWidth - w) / 2, (maxHeight - h) / 2, w, h, filename, parent, loadedDrawables, 0, 0, 1.0F);
    }
    public ImageView addLoadedImage(Activity activity, int posX, int posY, int width, int height, String filename, RelativeLayout parent, ArrayList<BitmapDrawable> loadedDrawables, int offsetX, int offsetY, float initialScale) {
        // Decoding at the final scaled size lets BitmapLoader subsample large assets.
        BitmapDrawable image = new BitmapDrawable(activity.getResources(), BitmapLoader.loadAsset(activity.getResources(), filename, (int)(width * initialScale), (int)(height * initialScale)));
        if (loadedDrawables != null) { 
        	loadedDrawables.add(image);
        }
        return placeImage(activity, posX, posY, width, height, image, parent, offsetX, offsetY, initialScale);
    }
    public ImageView placeImage(Activity activity, int posX, int posY, int width, int height, BitmapDrawable image, RelativeLayout parent, int offsetX, int offsetY, float scale) {
        ImageView result = new ImageView(activity);
        result.setScaleType(ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams((int)(scale * width), (int)(scale * height));
        params.leftMargin = (int)(scale * posX) + offsetX;
        params.topMargin = (int)(scale * posY) + offsetY;
        if (image != null) {
            result.setImageDrawable(image);
        }
        if (parent != null) {
            parent.addView(result, params);
        }
        return result;
    }
}
