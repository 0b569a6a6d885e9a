package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Edmodo cropper library's CropImageView (served only as an Android AAR). It
 * holds a bitmap, shows it fitted in the view under a crop window that starts on the whole image,
 * lets a touch drag the window's edges or move it, and really rotates and crops the bitmap it
 * holds.
 */
public class CropImageView extends View {

	// how near to an edge, in view pixels, a touch grabs it
	private static final float TOUCH_RADIUS = 24;
	private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

	private Bitmap bitmap;
	// the crop window, in the bitmap's pixels
	private final Rect window = new Rect();
	private final Rect windowAtDown = new Rect();
	private final Paint paint = new Paint();
	private int dragged;
	private float downX, downY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		invalidate();
	}

	/** Rotates the held image clockwise by the given degrees; the window then covers all of it. */
	public void rotateImage(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** The part of the held image inside the crop window. */
	public Bitmap getCroppedImage() {
		return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
	}

	private float scale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	private float imageLeft() {
		return (getWidth() - bitmap.getWidth() * scale()) / 2;
	}

	private float imageTop() {
		return (getHeight() - bitmap.getHeight() * scale()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float s = scale(), left = imageLeft(), top = imageTop();
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(s, s);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
		canvas.drawRect(left + window.left * s, top + window.top * s, left + window.right * s, top + window.bottom * s, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float s = scale();
		// the touch in the bitmap's pixels
		float x = (event.getX() - imageLeft()) / s;
		float y = (event.getY() - imageTop()) / s;
		float r = TOUCH_RADIUS / s;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = 0;
			boolean alongX = y > window.top - r && y < window.bottom + r;
			boolean alongY = x > window.left - r && x < window.right + r;
			if (alongX && Math.abs(x - window.left) < r) {
				dragged |= LEFT;
			} else if (alongX && Math.abs(x - window.right) < r) {
				dragged |= RIGHT;
			}
			if (alongY && Math.abs(y - window.top) < r) {
				dragged |= TOP;
			} else if (alongY && Math.abs(y - window.bottom) < r) {
				dragged |= BOTTOM;
			}
			if (dragged == 0 && window.contains((int) x, (int) y)) {
				dragged = LEFT | TOP | RIGHT | BOTTOM;
			}
			downX = x;
			downY = y;
			windowAtDown.set(window);
			return dragged != 0;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (dragged == (LEFT | TOP | RIGHT | BOTTOM)) {
				int dx = Math.round(x - downX), dy = Math.round(y - downY);
				dx = Math.max(-windowAtDown.left, Math.min(dx, bitmap.getWidth() - windowAtDown.right));
				dy = Math.max(-windowAtDown.top, Math.min(dy, bitmap.getHeight() - windowAtDown.bottom));
				window.set(windowAtDown);
				window.offset(dx, dy);
			} else {
				// a dragged edge follows the touch, inside the image and at least one pixel from
				// the opposite edge
				if ((dragged & LEFT) != 0) {
					window.left = Math.max(0, Math.min(Math.round(x), window.right - 1));
				}
				if ((dragged & RIGHT) != 0) {
					window.right = Math.min(bitmap.getWidth(), Math.max(Math.round(x), window.left + 1));
				}
				if ((dragged & TOP) != 0) {
					window.top = Math.max(0, Math.min(Math.round(y), window.bottom - 1));
				}
				if ((dragged & BOTTOM) != 0) {
					window.bottom = Math.min(bitmap.getHeight(), Math.max(Math.round(y), window.top + 1));
				}
			}
			invalidate();
			return true;
		default:
			return false;
		}
	}
}
