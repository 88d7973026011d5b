package com.fenvato.camera.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout whose first child is the playback video. Pinching zooms that child between
 * MIN_ZOOM and MAX_ZOOM around the fingers, and while zoomed in one finger pans it, always
 * keeping the view covered. Back at MIN_ZOOM the child sits in place again.
 */
public class MyZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 4.0f;

	private final ScaleGestureDetector scaleDetector;
	private float scale = MIN_ZOOM;
	private float dx = 0, dy = 0;
	private float startX, startY;
	private boolean dragging;

	public MyZoomLayout(Context context) {
		this(context, null);
	}

	public MyZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View child = getChildAt(0);
		if (child == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragging = scale > MIN_ZOOM;
				// Continue from the last pan rather than jumping back.
				startX = event.getX() - dx;
				startY = event.getY() - dy;
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					dx = event.getX() - startX;
					dy = event.getY() - startY;
					apply(child);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				dragging = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				dragging = false;
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float prevScale = scale;
		scale = Math.max(MIN_ZOOM, Math.min(scale * detector.getScaleFactor(), MAX_ZOOM));
		// Keep the point under the fingers in place: the child scales from its top-left corner.
		float applied = scale / prevScale;
		dx += (dx - detector.getFocusX()) * (applied - 1);
		dy += (dy - detector.getFocusY()) * (applied - 1);
		View child = getChildAt(0);
		if (child != null) {
			apply(child);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	// The pan is clamped so the zoomed child always covers the layout.
	private void apply(View child) {
		dx = Math.min(Math.max(dx, -getWidth() * (scale - 1)), 0);
		dy = Math.min(Math.max(dy, -getHeight() * (scale - 1)), 0);
		child.setPivotX(0);
		child.setPivotY(0);
		child.setScaleX(scale);
		child.setScaleY(scale);
		child.setTranslationX(dx);
		child.setTranslationY(dy);
	}
}
