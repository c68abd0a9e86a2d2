/*
 * The view draws through one matrix. fit resets that matrix to show the whole image centred
 * whenever the bitmap or the view size changes. Pinches post scales around the gesture focus, and
 * one-finger drags post translations. zoom tracks the total pinch scale since the last fit, so
 * pinches can be clamped between 1 and maxZoom. Every touch reaches the scale detector first, and
 * the view consumes all touches.
 */
package com.dratevan.android.cms.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (up to the max zoom) and pans with a drag, through its image matrix.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	/**
	 * This is the upper limit for zoom; changing it affects later pinches only.
	 */
	private float maxZoom = 3f;
	/**
	 * This is the product of the pinch factors since the last fit, relative to the fitted size.
	 */
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The product is clamped first and the step is derived from it, which keeps zoom
				// within 1 and maxZoom. For example, at zoom 2.5 with maxZoom 3 and factor 1.5,
				// the new zoom is 3 and the applied factor is 1.2.
				float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
				factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Centres the whole image in the view at zoom 1. */
	private void fit() {
		Drawable d = getDrawable();
		// Before layout the width and height are 0, so fitting waits for onSizeChanged.
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning is skipped while a pinch runs or while several fingers are down. last still
			// follows the finger, so the next drag starts without a jump.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, last moves to a finger still down (index 1 if index 0 lifted,
			// else 0), so continuing the drag with it does not jump.
			int i = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(i), event.getY(i));
			break;
		}
		return true;
	}
}
