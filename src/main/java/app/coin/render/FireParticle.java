package app.coin.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One animated particle of the fire scene: a frame of a sprite sheet drawn at x, y (its top left
 * corner) at width x height, moving dx, dy pixels per second until its life runs out.
 */
public class FireParticle extends SpriteAnimation {
	/**
	 * Seconds left. advance counts it down and stops at exactly 0, which isFinished reports.
	 */
	protected float life = 1.0f;
	/** Whether the scene lets this particle give off sparks. */
	protected boolean spawnsSpark = false;

	private int _dx, _dy;
	// Sub-pixel movement not yet applied to the int position.
	private float _restX = 0, _restY = 0;
	private Paint _paint;

	public FireParticle(Bitmap sheet, int x, int y, int dx, int dy, Resources res, int offy, int offx, int frameWidth, int frameHeight, int fps, int frameCount, int rows, int startingFrame) {
		super(sheet, offy, offx, frameWidth, frameHeight, fps, frameCount, rows, startingFrame);

		this.x = x;
		this.y = y;
		// Drawn at frame size until the scene says otherwise.
		width = frameWidth;
		height = frameHeight;
		_dx = dx;
		_dy = dy;

		_paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setFilterBitmap(true);
	}

	/**
	 * Moves on the frame, the position and the life by deltaTime seconds. The position only changes
	 * by whole pixels; the remainder is kept for later calls, so a subclass may move x and y
	 * itself too.
	 */
	@Override
	public void advance(float deltaTime) {
		super.advance(deltaTime);

		_restX += _dx * deltaTime;
		_restY += _dy * deltaTime;
		int stepX = (int)_restX, stepY = (int)_restY;
		x += stepX;
		y += stepY;
		_restX -= stepX;
		_restY -= stepY;

		life -= deltaTime;

		if (life < 0)
			life = 0;
	}

	public boolean isFinished() {
		return life == 0;
	}

	/**
	 * Draws nothing when the sheet could not be loaded or was already recycled.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled())
			return;

		canvas.drawBitmap(bitmap, srcRect, getDestRect(), _paint);
	}

}
