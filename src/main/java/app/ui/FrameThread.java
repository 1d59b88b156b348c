/*
 * Background loop that calls the activity's onTick about once per interval, passing the seconds
 * since the last tick. Another thread can pause or stop it.
 */
package app.ui;

public class FrameThread extends Thread {
	private long intervalMs = 16L;
	private long lastTime = 0, elapsed = 0;
	private float deltaSeconds;
	private volatile boolean running = true;
	private boolean paused = false;
	private ActBasica activity = null;
	public FrameThread(ActBasica activity, long intervalMs) {
		this.activity = activity;
		if (intervalMs >= 0l)
			this.intervalMs = intervalMs;
	}
	public void setRunning(boolean running) {
		synchronized(this) {
			this.running = running;
			notify();
		}
	}
	/** While paused the loop waits before its next tick; the time paused is not counted. */
	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notify();
	}
	@Override
	public void run() {
		lastTime = System.currentTimeMillis();
		while (running) {
			try {
				synchronized (this) {
					while (paused && running) {
						wait();
						// Restarting the clock after each wait keeps the paused time out of the
						// next delta.
						lastTime = System.currentTimeMillis();
					}
				}
				if (activity != null) {
					deltaSeconds = (System.currentTimeMillis() - lastTime) / 1000F;
					elapsed = System.currentTimeMillis();
					lastTime = System.currentTimeMillis();
					activity.onTick(deltaSeconds);
					elapsed = System.currentTimeMillis() - elapsed;
				} else {
					elapsed = 0;
				}
				// The tick's own duration is taken off the sleep. With a 16 ms interval, a 5 ms
				// tick sleeps 11 ms and a 20 ms tick sleeps 0 ms.
				sleep(Math.max(intervalMs - elapsed, 0));
			} catch (Exception e) {
			}
		}
	}
}
