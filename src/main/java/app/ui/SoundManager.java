/*
 * Loads five sound effects into one SoundPool and plays them by the ids that SoundPool.load
 * returned. init must run before play, because play uses the context and pool that init stores.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import fire.prank.fire.screen.R;

import java.util.HashMap;

// Carga y reproduce los efectos de sonido de la aplicacion
public class SoundManager {
	public static Context context;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundIds;
	public static boolean muted = false;
	private static boolean initialized = false;
	
	/**
	 * Stays -1 until init, and holds the id returned by SoundPool.load afterwards.
	 */
	public static int coinSound = -1;
	public static int fireSound = -1;
	public static int confirmSound = -1;
	public static int levelUpSound = -1;
	public static int tapSound = -1;
	
	// Inicializa los sonidos a reproducir	
	public static void init(Context appContext) {

		if (!initialized) {
			context = appContext;
			// Allows at most four sounds to play at once.
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new HashMap<Integer, Integer>();
		
			soundIds.put(1, coinSound = soundPool.load(context, R.raw.coin, 1));
			soundIds.put(2, fireSound = soundPool.load(context, R.raw.fire, 1));
			soundIds.put(3, confirmSound = soundPool.load(context, R.raw.confirmation, 1));
			soundIds.put(4, levelUpSound = soundPool.load(context, R.raw.level_up, 1));
			soundIds.put(5, tapSound = soundPool.load(context, R.raw.tap, 1));
			initialized = true;
		}
	}

	// Reproduce el sonido requerido
	public static int play(int soundId, int loops, int percentVolume) {
		// Returns -1 when muted, and otherwise the stream id from SoundPool.play.
		if (muted) return -1;
		
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		float leftVolume = curVolume / maxVolume;
		float rightVolume = curVolume / maxVolume;

		Log.e("SoundManager", "curVolume: " + curVolume);
		Log.e("SoundManager", "maxVolume: " + maxVolume);
		Log.e("SoundManager", "leftVolume: " + leftVolume);
		Log.e("SoundManager", "rightVolume: " + rightVolume);
		Log.e("SoundManager", "percentVolumen: " + percentVolume);

		// Out-of-range percentages keep the current stream volume
		if (percentVolume >= 0 && percentVolume <= 100) {
			if (percentVolume == 0) {
				leftVolume = rightVolume = 0.0f;
			} else {
				float percentVol = percentVolume / 100.0f;

				// The requested fraction is divided by the stream fraction and capped at 1: 50
				// percent with stream volume 10 of 15 gives 0.5 / 0.667 = 0.75; a stream volume of
				// 0 gives infinity, which becomes 1.
				leftVolume = percentVol / leftVolume;
				rightVolume = percentVol / rightVolume;

				if (leftVolume > 1.0f)
					leftVolume = 1.0f;

				if (rightVolume > 1.0f)
					rightVolume = 1.0f;

				Log.e("SoundManager", "newLeftVolume: " + leftVolume);
				Log.e("SoundManager", "newRightVolume: " + rightVolume);
			}
		}

		return soundPool.play(soundId, leftVolume, rightVolume, 1, loops, 1.0f);

	}

}
