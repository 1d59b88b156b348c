package app.coin.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.ui.BitmapLoader;
import b.a.c.f.sl.ActJuegoFuegos;

/**
 * The fire scene of a w x h screen: fires started by touch, embers left by a drag, and the smoke
 * and sparks the fires give off. Not thread-safe; CoinView holds the scene's lock around every
 * call.
 */
public class FireEffects {
	static final float FIRE_LIFE = 10.0f;
	static final float EMBER_LIFE = 2.0f;
	static final float SPARK_LIFE = 1.0f;
	/** Seconds between two puffs of smoke, and between two sparks, of one fire. */
	static final float SMOKE_EVERY = 0.5f;
	static final float SPARK_EVERY = 0.25f;
	/** A loud sound makes every fire this much bigger for FLARE_TIME seconds. */
	static final float FLARE_TIME = 1.0f;
	static final float FLARE_SCALE = 1.6f;
	static final int FLARE_SPARKS = 3;
	// Oldest particles go first once a kind passes its limit.
	private static final int MAX_FIRES = 30, MAX_OTHERS = 150;

	// Package-visible so tests can read the scene back. Drawn in this order.
	final ArrayList<FireParticle> _embers = new ArrayList<FireParticle>();
	final ArrayList<FireParticle> _smoke = new ArrayList<FireParticle>();
	final ArrayList<Fire> _fires = new ArrayList<Fire>();
	final ArrayList<FireParticle> _sparks = new ArrayList<FireParticle>();

	private Resources _res;
	private Bitmap _sheet;
	private int _fireSize;
	private Random _random = new Random();

	/**
	 * A fire: it keeps its own smoke and spark timers, and while flared it is drawn bigger,
	 * growing from its base.
	 */
	static class Fire extends FireParticle {
		float smokeIn = 0, sparkIn = SPARK_EVERY, flare = 0;

		Fire(Bitmap sheet, int x, int y, int size, int startingFrame) {
			super(sheet, x, y, 0, 0, null, 0, 0, 128, 128, 16, 16, 4, startingFrame);
			width = height = size;
			life = FIRE_LIFE;
			spawnsSpark = true;
		}

		@Override
		public void advance(float deltaTime) {
			super.advance(deltaTime);
			flare = Math.max(0, flare - deltaTime);
		}

		@Override
		protected Rect getDestRect() {
			if (flare == 0)
				return super.getDestRect();

			int w = (int)(width * FLARE_SCALE), h = (int)(height * FLARE_SCALE);
			int centre = x + width / 2, base = y + height;
			return new Rect(centre - w / 2, base - h, centre - w / 2 + w, base);
		}
	}

	public FireEffects(Resources res, int w, int h) {
		_res = res;
		// The selected level picks the sheet: pf/fire_0.png .. pf/fire_3.png.
		int level = Math.max(0, Math.min(3, ActJuegoFuegos.selectedLevel));
		_sheet = BitmapLoader.loadAsset(res, "pf/fire_" + level + ".png", 512, 512);
		// A fire is a quarter of the screen's shorter side, at least 32 px.
		_fireSize = Math.max(32, Math.min(w, h) / 4);
	}

	/** Starts a fire standing on x, y. */
	public void addFire(int x, int y) {
		_fires.add(new Fire(_sheet, x - _fireSize / 2, y - _fireSize, _fireSize, _random.nextInt(16)));
		limit(_fires, MAX_FIRES);
	}

	/** Leaves a small, short-lived ember centred on x, y. */
	public void addEmber(int x, int y) {
		int size = _fireSize / 3;
		FireParticle ember = particle(x - size / 2, y - size / 2, 0, -10, size, EMBER_LIFE);
		_embers.add(ember);
		limit(_embers, MAX_OTHERS);
	}

	/**
	 * Advances every particle by seconds and drops the finished ones. Then each fire left flares
	 * when loud (grows, burns for FIRE_LIFE again and, where it spawnsSpark, throws FLARE_SPARKS
	 * sparks), and gives off smoke every SMOKE_EVERY and, where it spawnsSpark, a spark every
	 * SPARK_EVERY seconds. New particles first move on the next call.
	 */
	public void update(float seconds, boolean loud) {
		advance(_embers, seconds);
		advance(_smoke, seconds);
		advance(_fires, seconds);
		advance(_sparks, seconds);

		for (Fire f : _fires) {
			if (loud) {
				f.flare = FLARE_TIME;
				f.life = FIRE_LIFE;

				for (int i = 0; f.spawnsSpark && i < FLARE_SPARKS; i++)
					addSpark(f);
			}

			f.smokeIn -= seconds;

			if (f.smokeIn <= 0) {
				f.smokeIn = SMOKE_EVERY;
				SmokeSprite smoke = new SmokeSprite(f.x, f.y - _fireSize / 4, _random.nextInt(31) - 15, 0, _res);
				smoke.width = smoke.height = _fireSize;
				_smoke.add(smoke);
			}

			if (f.spawnsSpark) {
				f.sparkIn -= seconds;

				if (f.sparkIn <= 0) {
					f.sparkIn = SPARK_EVERY;
					addSpark(f);
				}
			}
		}

		limit(_smoke, MAX_OTHERS);
		limit(_sparks, MAX_OTHERS);
	}

	public void draw(Canvas canvas) {
		for (FireParticle p : _embers)
			p.draw(canvas);
		for (FireParticle p : _smoke)
			p.draw(canvas);
		for (FireParticle p : _fires)
			p.draw(canvas);
		for (FireParticle p : _sparks)
			p.draw(canvas);
	}

	// A spark leaves the middle of the fire upwards, drifting to a side.
	private void addSpark(Fire f) {
		int size = Math.max(4, _fireSize / 8);
		_sparks.add(particle(f.x + _fireSize / 2, f.y + _fireSize / 2, _random.nextInt(121) - 60, -90 - _random.nextInt(61), size, SPARK_LIFE));
	}

	private FireParticle particle(int x, int y, int dx, int dy, int size, float life) {
		FireParticle p = new FireParticle(_sheet, x, y, dx, dy, _res, 0, 0, 128, 128, 16, 16, 4, _random.nextInt(16));
		p.width = p.height = size;
		p.life = life;
		return p;
	}

	private static void advance(ArrayList<? extends FireParticle> list, float seconds) {
		Iterator<? extends FireParticle> it = list.iterator();

		while (it.hasNext()) {
			FireParticle p = it.next();
			p.advance(seconds);

			if (p.isFinished())
				it.remove();
		}
	}

	private static void limit(ArrayList<?> list, int max) {
		while (list.size() > max)
			list.remove(0);
	}

}
