/*
 * A smoke particle that fades in quickly, fades out slowly and drifts upward at 60 pixels per
 * second. All instances share one bitmap, loaded on first use.
 */
package app.coin.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import app.ui.BitmapLoader;

public class SmokeSprite extends FireParticle {
	/**
	 * Shared cache, filled by the first constructor call.
	 */
	public static Bitmap sprite = null;
	private float _alpha = 0;
	
	private static Bitmap load(Resources res) {
		if (sprite == null) {
			sprite = BitmapLoader.loadAsset(res, "pf/humo.png", 512, 512);
		}
		
		return sprite;
	}

	public SmokeSprite(int x, int y, int dx, int dy, Resources res) {
		// load runs as an argument, before the superclass constructor, so the sheet exists by the
		// time it is passed.
		super(load(res), x, y, dx, dy, res, 0, 0, 128, 128, 10, 16, 4, 0);
		
		life = 4;
		spawnsSpark = false;
	}

	@Override
	public void advance(float deltaTime) {
		super.advance(deltaTime);
		
		// While life is above 3.5, alpha rises 300 per second and reaches the cap of 150 in 0.5 s.
		// Afterwards it falls 45 per second, so going from 150 to 0 takes about 3.3 s.
		if (life > 3.5)
			_alpha += 300 * deltaTime;
		else
			_alpha -= 45 * deltaTime;
		
		if (_alpha > 150) 
			_alpha = 150;

		if (_alpha < 0)
			_alpha = 0;

		y -= 60 * deltaTime;
	}

	@Override
	public boolean isFinished() {
		return life == 0;
	}

	@Override
	public void draw(Canvas canvas) {
		// A new Paint each draw carries the current alpha and smooth scaling.
		Paint paint = new Paint();
		
		paint.setAlpha((int) _alpha);		
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);

		canvas.drawBitmap(bitmap, srcRect, getDestRect(), paint);
	}
		
}
