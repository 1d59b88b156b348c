/*
 * Base full-screen activity that builds a black RelativeLayout root and wires up analytics,
 * sharing and ad mediation. It can also drive a per-frame callback. onCreate measures the screen,
 * then calls the subclass's prepareLayout. It starts a FrameThread if shouldAnimate says so, adds
 * the hidden hint image, and only then sets the root as content. Each lifecycle method forwards
 * its stage to AdManager2 and pauses, resumes or stops the frame thread. Bitmaps registered in
 * loadedDrawables are recycled on destroy.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import ads.mediation.AdManager2;

import fire.prank.fire.screen.R;

import java.util.ArrayList;

public abstract class ActBasica extends Activity implements AdManager2.RewardListener {
    /**
     * Created only when shouldAnimate returns true; otherwise it stays null, which every lifecycle
     * method checks before use.
     */
    protected FrameThread animator;
    /**
     * Tick period in milliseconds handed to FrameThread. A negative value, such as this default,
     * leaves the thread on its own 16 ms period. Subclasses must set it inside prepareLayout,
     * because the thread is built right after that call.
     */
    protected long frameInterval = -1;
    protected AnalyticsHelper tracker;
    /**
     * Height in pixels of a smart banner on this device, for subclasses to reserve space.
     */
    protected int adSize;
    protected ShareHelper shareHelper;
    protected RelativeLayout root;
    /**
     * onDestroy recycles the bitmaps of every drawable in this list, so add any bitmap this
     * activity owns.
     */
    protected ArrayList<BitmapDrawable> loadedDrawables = new ArrayList<BitmapDrawable>();
    protected ArrayList<View> loadedViews = new ArrayList<View>();
    protected Resources resources;
    protected int screenWidth, screenHeight;
    protected boolean busy = false;
    protected boolean locked = false;
    protected SharedPreferences prefs;
    protected static boolean ready = false;
    private int posX, posY, imageWidth, imageHeight;
    private int imageSize;
    private ImageView hintImage;
    private BitmapDrawable hintDrawable;
    /**
     * Static, so every instance reuses the same view. onResume adds it at the bottom of this root
     * and onPause removes it again.
     */
    protected static View overlayView;
    /**
     * Static, so the install referrer is sent once per process rather than once per activity.
     */
    protected static boolean trackingSent = false;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Screen size in pixels, read once here; initHint and subclasses size their views from
            // it.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            resources = getResources();
            tracker = AnalyticsHelper.getInstance(this, this, getString(R.string.ga_trackingId), getPackageName());
            shareHelper = ShareHelper.getInstance(this, getString(R.string.bacf_share_dialog_title), getString(R.string.bacf_share_dialog_text), 0, 8, 4, 13088400);
            adSize = AdSize.SMART_BANNER.getHeightInPixels(this);
            root = new RelativeLayout(this);
            root.setBackgroundColor(Color.BLACK);
            AdManager2.initMediation(this);
            // prepareLayout runs before the frame thread starts and before initHint. Views it adds
            // therefore sit beneath the hint image, which RelativeLayout draws last.
            prepareLayout();
            if (shouldAnimate()) {
                animator = new FrameThread(this, frameInterval);
                animator.start();
            }
            initHint();
            AdManager2.setBannerEnabled(usesAdBanner());
            AdManager2.onCreate(this);
            setContentView(root);
        }
    /**
     * Places a view at an absolute pixel position inside a RelativeLayout by using its left and
     * top margins; FIT_XY stretches the drawable to the given size. With a null parent the view is
     * returned unattached, and with a null image it is left empty.
     */
    protected ImageView addImage(int posX, int posY, int width, int height, BitmapDrawable image, RelativeLayout parent) {
        ImageView result = new ImageView(this);
        result.setScaleType(ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = posX;
        params.topMargin = posY;
        if (image != null) {
            result.setImageDrawable(image);
        }
        if (parent != null) {
            parent.addView(result, params);
        }
        return result;
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (tracker != null && !trackingSent) {
            tracker.sendInstallReferrer();
            trackingSent = true;
        }
        if (isTrackingEnabled()) {
            EasyTracker.getInstance(this).activityStart(this);
        }
        AdManager2.onStart(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isOverlayAllowed() && isOverlayDisplayed() && overlayView != null) {
            root.addView(overlayView, BottomParamsFactory.wrapContentAtBottom());
        }
        if (animator != null) {
            animator.setPaused(false);
        }
        AdManager2.onResume(this);
    }
    @Override
    protected void onPause() {
        // Removed before super.onPause, because a view that still has a parent cannot be added to
        // another root on the next resume.
        if (isOverlayAllowed() && isOverlayDisplayed() && overlayView != null) {
            root.removeView(overlayView);
        }
        if (animator != null) {
            animator.setPaused(true);
        }
        super.onPause();
        AdManager2.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (isTrackingEnabled()) {
            EasyTracker.getInstance(this).activityStop(this);
        }
        AdManager2.onStop(this);
    }
    @Override
    protected void onDestroy() {
        if (animator != null) {
            // Asks the frame thread to leave its loop; setRunning also wakes the thread if it is
            // paused.
            animator.setRunning(false);
        }
        recycleBitmaps();
        super.onDestroy();
        AdManager2.onDestroy(this);
    }
    protected void recycleBitmaps() {
        int l = loadedDrawables.size();
        for (int i = 0; i < l; i++) {
            // Each bitmap is recycled inside its own try, so one failure does not stop the rest.
            // The list is cleared afterwards, so a second call does nothing.
            try {
                if (loadedDrawables.get(i) != null && loadedDrawables.get(i).getBitmap() != null) {
                    loadedDrawables.get(i).getBitmap().recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadedDrawables.clear();
    }

    protected abstract void prepareLayout();
    protected abstract boolean shouldAnimate();
    /**
     * Called from the FrameThread, not the UI thread, with the seconds elapsed since the previous
     * tick.
     */
    protected abstract void onTick(float delta);
    protected abstract boolean isOverlayAllowed();
    protected abstract boolean isOverlayDisplayed();
    protected abstract boolean isTrackingEnabled();
    public abstract boolean usesAdBanner();
    protected void initHint() {
        // square image 80% of the screen width, centred
        imageWidth = imageHeight = imageSize = screenWidth - screenWidth * 20 / 100;
        // Example: a 1000 x 1600 screen gives an 800 px square at (500 - 400, 800 - 400) = (100,
        // 400).
        posX = screenWidth / 2 - imageSize / 2;
        posY = screenHeight / 2 - imageSize / 2;
        hintDrawable = new BitmapDrawable(getResources(), BitmapLoader.loadAsset(getResources(), "mgkbkjwaib/kdbxz", imageWidth, imageHeight));
        hintImage = addImage(posX, posY, imageWidth, imageHeight, hintDrawable, root);
        // Alpha 216 of 255 leaves the hint slightly see-through; it starts hidden until a subclass
        // shows it.
        hintImage.setAlpha(216);
        hintImage.setVisibility(View.GONE);
    }
}
