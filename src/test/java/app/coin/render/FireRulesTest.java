/*
 * Checks the fire scene's parts directly: a FireParticle's motion, frame stepping and life, and a
 * SmokeSprite's life. It also checks how FireEffects adds, updates, removes and flares fires,
 * smoke, sparks and embers, and what MicDetector reports for a given sound level. The particle and
 * scene tests call advance or update with chosen time steps and read the fields that result. The
 * mic test feeds a fixed level through the shadowed AudioRecord with FireScreenTest.feed and waits
 * for the first report.
 */
package app.coin.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import b.a.c.f.sl.ActJuegoFuegos;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** The rules of the fire scene's particles, the scene itself and the microphone. */
@RunWith(RobolectricTestRunner.class)
public class FireRulesTest {
	/**
	 * Resources of the test application, handed to the sprites and the scene.
	 */
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@After
	public void quiet() {
		// Clears the fed microphone level so that it can't carry into the next test.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void particleMovesAnimatesAndEndsAtZero() {
		Bitmap sheet = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
		// Read from the asserts: velocities of 100 and -50 px/s move the particle from (10,20) to
		// (20,15) in 0.1 s. Frames are 128 by 128, step once per 0.1 s and sit four to a row of
		// the 512 px sheet.
		FireParticle p = new FireParticle(sheet, 10, 20, 100, -50, res, 0, 0, 128, 128, 10, 16, 4, 0);
		p.life = 2;
		p.advance(0.1f);
		assertEquals(new Rect(128, 0, 256, 128), p.srcRect);
		assertEquals(20, p.x);
		assertEquals(15, p.y);
		// Half pixels are kept for later.
		p.advance(0.05f);
		// Each 0.05 s step moves y by 2.5, so after two steps y is 10. The frame has reached index
		// 2, so short steps count toward frames too.
		p.advance(0.05f);
		assertEquals(30, p.x);
		assertEquals(10, p.y);
		assertEquals(new Rect(256, 0, 384, 128), p.srcRect);
		// At 1.6 s in total the last frame, index 15, shows at (384,384); life is 2, so the
		// particle still lives.
		for (int i = 3; i < 16; i++)
			p.advance(0.1f);
		assertEquals(new Rect(384, 384, 512, 512), p.srcRect);
		assertFalse(p.isFinished());
		// One more step wraps the animation back to frame 0.
		p.advance(0.1f);
		assertEquals(new Rect(0, 0, 128, 128), p.srcRect);
		assertFalse(p.isFinished());
		// Advancing past the 0.3 s of life left stops life at 0, not below it, and the particle
		// reports finished.
		p.advance(1f);
		assertEquals(0, p.life, 0);
		assertTrue(p.isFinished());
		// Drawing a finished particle is only checked not to throw.
		p.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));

		// The smoke's life runs out between 3.5 s and 4.5 s and again stops at 0.
		SmokeSprite smoke = new SmokeSprite(0, 100, 0, 0, res);
		smoke.advance(3.5f);
		assertFalse(smoke.isFinished());
		smoke.advance(1f);
		assertEquals(0, smoke.life, 0);
		assertTrue(smoke.isFinished());
	}

	@Test
	public void sceneAddsUpdatesDropsAndFlares() {
		ActJuegoFuegos.selectedLevel = 2;
		FireEffects scene = new FireEffects(res, 400, 800);
		scene.addFire(200, 500);
		scene.addEmber(10, 10);
		FireEffects.Fire fire = scene._fires.get(0);
		// A fire placed at (200,500) is drawn 100 by 100, with that point at the middle of its
		// bottom edge.
		assertEquals(new Rect(150, 400, 250, 500), fire.getDestRect());

		// A fire smokes at once and sparks every SPARK_EVERY.
		scene.update(0.25f, false);
		assertEquals(1, scene._smoke.size());
		assertEquals(1, scene._sparks.size());
		assertEquals(0, fire.flare, 0);

		// With sparks off, another 0.5 s adds smoke but no spark; the ember is still within its 2
		// s.
		fire.spawnsSpark = false;
		scene.update(0.5f, false);
		assertEquals(2, scene._smoke.size());
		assertEquals(1, scene._sparks.size());
		assertEquals(1, scene._embers.size());

		// The ember (2 s) and the spark (1 s) go; the fire and the smoke stay.
		scene.update(2f, false);
		assertEquals(0, scene._embers.size());
		assertEquals(0, scene._sparks.size());
		assertEquals(3, scene._smoke.size());
		// The fire's life drops by each update's time: 0.25 + 0.5 + 2 = 2.75 s.
		assertEquals(FireEffects.FIRE_LIFE - 2.75f, fire.life, 0);

		// Loud: every fire grows from its base, burns anew and throws sparks.
		fire.spawnsSpark = true;
		scene.addFire(100, 100);
		scene.update(0.25f, true);
		for (FireEffects.Fire f : scene._fires) {
			assertEquals(FireEffects.FLARE_TIME, f.flare, 0);
			assertEquals(FireEffects.FIRE_LIFE, f.life, 0);
		}
		// A flaring fire is 160 by 160 and stays anchored at the middle of its bottom edge,
		// (200,500).
		assertEquals(new Rect(120, 340, 280, 500), fire.getDestRect());
		// Each of the two fires throws at least FLARE_SPARKS sparks.
		assertTrue(scene._sparks.size() >= 2 * FireEffects.FLARE_SPARKS);
		scene.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
		// One quiet second ends the flare, and the fire returns to 100 by 100.
		scene.update(1f, false);
		assertEquals(0, fire.flare, 0);
		assertEquals(new Rect(150, 400, 250, 500), fire.getDestRect());

		// A full FIRE_LIFE with no sound burns out every fire, and the smoke and sparks are gone
		// too.
		scene.update(FireEffects.FIRE_LIFE, false);
		assertEquals(0, scene._fires.size() + scene._smoke.size() + scene._sparks.size());
	}

	@Test
	public void micReportsLoudAsZeroAndQuietAsTheShortfall() throws Exception {
		// Levels at or above LOUD_LEVEL report 0, and -20000 also reports 0, so a negative sample
		// counts as loud too. Quieter levels report their shortfall: 1000 reports LOUD_LEVEL -
		// 1000, and silence reports LOUD_LEVEL.
		short[] levels = { 30000, (short) MicDetector.LOUD_LEVEL, -20000, 1000, 0 };
		int[] expected = { 0, 0, 0, MicDetector.LOUD_LEVEL - 1000, MicDetector.LOUD_LEVEL };
		for (int i = 0; i < levels.length; i++) {
			FireScreenTest.feed(levels[i]);
			final LinkedBlockingQueue<Integer> heard = new LinkedBlockingQueue<Integer>();
			MicDetector mic = new MicDetector(new MicDetector.SoundListener() {
				@Override
				public void onLoud(int shortfall) {
					heard.add(shortfall);
				}
			});
			mic.start();
			// Waits up to 2 s for the first report; null means no callback came, which fails the
			// assert.
			Integer first = heard.poll(2, TimeUnit.SECONDS);
			// Stopped before the assert, so the detector is stopped even when the check fails.
			mic.stop();
			assertEquals("level " + levels[i], Integer.valueOf(expected[i]), first);
		}
	}
}
