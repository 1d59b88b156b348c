/*
 * Plays a looping animation from a sprite sheet laid out as a grid of equal frames. The
 * constructor computes the grid and the source rectangle of the first frame. advance moves through
 * the frames at the given fps, and draw copies the current frame into the rectangle at x, y of
 * size width by height. This class never sets those four fields.
 */
package app.coin.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class SpriteAnimation {
	protected Bitmap bitmap;
	protected Rect srcRect;
	protected int x, y;
	protected int width, height;
	protected int offsetX, offsetY;
	protected int frameWidth, frameHeight;
	protected int frameCount;
	protected int currentFrame;
	protected float elapsed;
	protected float frameDuration;
	protected int columns;

	/**
	 * Note that offy comes before offx. columns = frameCount / rows. For example, 16 frames in 4
	 * rows gives 4 columns, so frame 6 sits in column 2, row 1, at offx + 2*frameWidth, offy +
	 * frameHeight.
	 */
	protected SpriteAnimation(Bitmap sheet, int offy, int offx, int frameWidth, int frameHeight, int fps, int frameCount, int rows, int startingFrame) {
		bitmap = sheet;
		offsetY = offy;
		offsetX = offx;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frameCount = frameCount;
		currentFrame = startingFrame;
		frameDuration = 1.0f / fps;
		elapsed = 0.0f;
		this.columns = frameCount / rows;

		int srcX = offx + (startingFrame % this.columns) * frameWidth;
		int srcY = offy + (startingFrame / this.columns) * frameHeight;
		srcRect = new Rect(srcX, srcY, srcX + frameWidth, srcY + frameHeight);
	}

	protected void advance(float deltaTime) {
		elapsed += deltaTime;

		// At most one frame per call. A long delta leaves the surplus in elapsed, so later calls
		// catch up. At 10 fps, a 0.25 s delta moves one frame and leaves 0.15, and the next call
		// moves again.
		if (elapsed >= frameDuration) {
			if (elapsed >= frameDuration)
				elapsed -= frameDuration;

			currentFrame++;

			// Wraps to frame 0, so the animation loops.
			if (currentFrame >= frameCount)
				currentFrame = 0;
		}

		// Recomputed on every call, even when the frame did not change.
		srcRect.left = offsetX + (currentFrame % columns) * frameWidth;
		srcRect.right = srcRect.left + frameWidth;
		srcRect.top = offsetY + (currentFrame / columns) * frameHeight;
		srcRect.bottom = srcRect.top + frameHeight;
	}

	/**
	 * Builds a new Rect on each call from the current position and size.
	 */
	protected Rect getDestRect() {
		return new Rect(x, y, x + width, y + height);
	}

	protected void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, srcRect, getDestRect(), null);
	}

}
