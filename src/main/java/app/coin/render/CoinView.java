/*
 * Draws fire effects on a transparent surface placed above the other views. Touches add fire or
 * embers to a FireEffects scene, and a microphone loudness report raises a flag that lasts one
 * frame. A RenderThread, started and stopped by the surface callbacks, calls drawFrame to update
 * and draw the scene. The scene is locked on its own monitor, because the touch handlers and the
 * render thread both use it. The loud flag is handed over under this view's monitor.
 */
package app.coin.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CoinView extends SurfaceView implements SurfaceHolder.Callback, MicDetector.SoundListener {
	private RenderThread _thread;
	private FireEffects _mainScene;
	
	private boolean _pendingLoud = false;
	private boolean _loud = false;
	private float _scale = 8.0f;

	public CoinView(Context context, int w, int h) {
		super(context);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setWillNotDraw(false);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setZOrderOnTop(true);
		
		SurfaceHolder holder = getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);		
		holder.addCallback(this);

		_mainScene = new FireEffects(getResources(), w, h);

		_thread = new RenderThread(getHolder(), this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		_thread.setRunning(true);
		
		// A thread can be started only once. After surfaceDestroyed has joined the old thread, it
		// is no longer NEW, so a fresh thread replaces it.
		if (_thread.getState() == Thread.State.NEW) {
			_thread.start();
		}
		else {
			_thread = new RenderThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		_thread.setRunning(false);
		
		// Keeps joining through interrupts, so the method does not return while the render thread
		// may still draw.
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below keeps the view receiving the MOVE events that follow a DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (_mainScene) {
				_mainScene.addFire((int)event.getX(), (int)event.getY());
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			synchronized (_mainScene) {
				_mainScene.addEmber((int)event.getX(), (int)event.getY());
			}
		}

		return true;
	}	
	
	public void pause() {
	}
	
	public void resume() {		
	}
	
	protected void drawFrame(Canvas canvas, float deltaTime) {
		// CLEAR mode wipes the previous frame to full transparency, so earlier fire does not smear
		// behind the new frame.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		synchronized (_mainScene) {
			synchronized (this) {
				// Copy and reset means each report makes exactly one frame loud. Several reports
				// between two frames collapse into one.
				_loud = _pendingLoud;
				_pendingLoud = false;
			}

			_mainScene.update(deltaTime, _loud);
			_mainScene.draw(canvas);
		}
	}

	@Override
	public void onLoud(int shortfall) {
		// Only a report with shortfall 0 counts as loud.
		if (shortfall == 0) {
			synchronized (this) {
				_pendingLoud  = true;
			}
		}
	}

}
