/*
 * Runs CoinView's frame loop on its own thread until setRunning(false). Each pass locks the
 * surface canvas, measures the time since the previous frame, calls drawFrame with that delta in
 * seconds, and posts the canvas. When no canvas is available it waits 100 ms and tries again.
 */
package app.coin.render;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {
	@SuppressWarnings("unused")
	private static final String TAG = RenderThread.class.getSimpleName();
	/**
	 * Volatile, so a setRunning call from the UI thread is seen by the loop.
	 */
	private volatile boolean _run;
	private SurfaceHolder _surfaceHolder;
	private CoinView _gameView;

	public void setRunning(boolean run) {
		_run = run;
	}

	public RenderThread(SurfaceHolder surfaceHolder, CoinView gameView) {
		_surfaceHolder = surfaceHolder;
		_gameView = gameView;
	}

	@Override
	public void run() {		
		// -1 marks "no frame yet", so the first drawn frame gets a delta of 0.
		long prevTime = -1;
		long elapsed = 0;
		
		while (_run) {
			Canvas canvas = null;

			try {
				canvas = _surfaceHolder.lockCanvas();
				
				// lockCanvas gives null while the surface is not ready. Sleeping avoids spinning,
				// and the loop then rechecks _run.
				if (canvas == null) {
					try {
						Thread.sleep(100);
					} 
					catch (InterruptedException e) {
					}
				}
				
				if (canvas != null) {
					synchronized (_surfaceHolder) {
						if (prevTime == -1) {
							elapsed = 0;
						}
						else {
							// Milliseconds since the previous frame's start; dividing by 1000.0f
							// below gives seconds. For example, 16 ms becomes 0.016.
							elapsed = System.currentTimeMillis() - prevTime;
						}
						
						prevTime = System.currentTimeMillis();
						_gameView.drawFrame(canvas, elapsed / 1000.0f);
						
						long late = System.currentTimeMillis() - prevTime;
						
						if (late < 0) {
							try {
								Thread.sleep(0 - late);
							}
							catch (InterruptedException e) {
							}
						}						
					}
				}
			} finally {
				// In a finally block, so a locked canvas is posted even if drawFrame throws.
				if (canvas != null) {
					_surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
