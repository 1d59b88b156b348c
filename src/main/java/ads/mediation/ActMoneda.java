/*
 * Shows a short coin-reward screen that fades a large coin image out over two seconds and then
 * closes itself. prepareLayout adds the coin and a "+20" label to the base class's root layout,
 * and keeps the coin view so onTick can change its alpha. onResume plays a sound each time the
 * screen comes to the front. The remaining overrides opt into animation and turn off tracking,
 * overlays and the ad banner for this screen.
 */
package ads.mediation;

import app.ui.ActBasica;
import app.ui.ImageScaler;
import app.ui.SoundManager;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ActMoneda extends ActBasica {
  private ImageView _coin;
  private TextView _counter;
  private float _fadeLeft;
  
  @Override
  protected void prepareLayout() {
    // The coin is placed with fixed design coordinates that ImageScaler combines with the real
    // screen size. The returned view is stored because onTick fades it.
    _coin = new ImageScaler(600, 960, screenWidth, screenHeight).addScaledImage(this, 64, 244, 472, 472, "pf/bigcoin.png", root, loadedDrawables);
    // Seconds of fade left. onTick divides by the same 2.0f, so alpha starts at 255.
    _fadeLeft = 2.0f;
    
    _counter = new TextView(this);
    _counter.setTextSize(20);
    _counter.setText("+20");
    
    // Runs after the first layout pass, when the label has a measured size. It shows that size in
    // a toast and then unregisters itself, so it fires only once.
    _counter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {      
      @Override
      public void onGlobalLayout() {
        Toast.makeText(ActMoneda.this, "" + _counter.getWidth() + " x " + _counter.getHeight(), Toast.LENGTH_LONG).show();
        _counter.getViewTreeObserver().removeGlobalOnLayoutListener(this);        
      }
    });
    
    root.addView(_counter);
  }
  
  @Override
  public void onReward(int adNetwork, float coins, final String txid) {
  }
  
  @Override
  protected boolean shouldAnimate() {
    return true;
  }
  
  @Override
  protected void onTick(float delta) {
    _fadeLeft -= delta;
    
    // Clamping keeps alpha from going negative and lets the exact zero test below match. For
    // example, at 1.9 s with a 0.2 s tick the value would reach -0.1, becomes 0, and gives alpha
    // 0.
    if (_fadeLeft < 0) {
      _fadeLeft = 0;
    }
    
    // fade the coin out over two seconds, then close
    _coin.setAlpha((int)(255 * _fadeLeft / 2.0f));

    // Reached only through the clamp above. The return skips any further work once finish has been
    // requested.
    if (_fadeLeft == 0) {
      finish();
      return;
    }

  }
  
  @Override
  protected boolean isTrackingEnabled() {
    return false;
  }
  
  @Override
  protected boolean isOverlayAllowed() {
    return false;
  }  

  @Override
  protected boolean isOverlayDisplayed() {
    return false;
  }
  

  @Override
  public boolean usesAdBanner() {
    return false;
  }  
  
  @Override
  protected void onResume() {
    super.onResume();
    // Plays on every resume, including a return from the background, not only on first display.
    SoundManager.play(SoundManager.fireSound, 0, 5);
  }
}
