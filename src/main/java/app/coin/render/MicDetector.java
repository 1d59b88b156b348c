package app.coin.render;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Listens to the microphone on its own thread and reports, for every block of samples read,
 * whether it was loud. Needs the RECORD_AUDIO permission; without it (or without a microphone)
 * the thread ends quietly and nothing is reported.
 */
public class MicDetector {
	public interface SoundListener {
		/**
		 * Called on the detector's thread for each block read. shortfall is how far the block's
		 * loudest sample stayed below LOUD_LEVEL: 0 means the block was loud (it reached the
		 * level), any positive value means it was quiet.
		 */
		void onLoud(int shortfall);
	}

	/** Peak amplitude, of 32767, that counts as loud: blowing on or shouting at the phone. */
	public static final int LOUD_LEVEL = 16000;
	private static final int RATE = 44100;
	// 2048 samples, about 46 ms.
	private static final int BLOCK = 2048;

	private SoundListener _listener;
	private volatile boolean _running = false;
	private Thread _thread;

	public MicDetector(SoundListener listener) {
		_listener = listener;
	}

	/** Starts listening, unless already started. */
	public synchronized void start() {
		if (_thread != null)
			return;

		_running = true;
		_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}, "MicDetector");
		_thread.start();
	}

	/** Stops listening and waits (up to a second) for the thread to release the microphone. */
	public synchronized void stop() {
		_running = false;

		if (_thread != null) {
			try {
				_thread.join(1000);
			} catch (InterruptedException e) {
			}
			_thread = null;
		}
	}

	private void listen() {
		AudioRecord record = null;

		try {
			int minBuffer = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, BLOCK * 4));

			if (record.getState() != AudioRecord.STATE_INITIALIZED)
				return;

			record.startRecording();
			short[] buffer = new short[BLOCK];

			while (_running) {
				int read = record.read(buffer, 0, BLOCK);

				if (read > 0) {
					int peak = 0;

					for (int i = 0; i < read; i++)
						peak = Math.max(peak, Math.abs(buffer[i]));

					_listener.onLoud(Math.max(0, LOUD_LEVEL - peak));
				}

				// A real read blocks until the block is full; this pause only keeps a read that
				// returns at once (or fails) from spinning.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// No permission, no microphone or interrupted: stop listening.
		} finally {
			if (record != null) {
				try {
					if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
						record.stop();
				} catch (Exception e) {
				}
				record.release();
			}
		}
	}

}
