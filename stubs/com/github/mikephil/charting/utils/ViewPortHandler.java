// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The drawing area inside the chart's offsets and the zoom on each axis (1 = whole range in
 * view), kept within the minimum and maximum zoom set.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f, mScaleY = 1f;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f, mMaxScaleY = Float.MAX_VALUE;

    /** Sets the drawing area: the chart's size less the offsets on each side (pixels). */
    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, width - right), Math.max(top, height - bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public void setMinimumScaleX(float min) {
        mMinScaleX = Math.max(1f, min);
        zoomX(mScaleX);
    }

    public void setMaximumScaleX(float max) {
        mMaxScaleX = max;
        zoomX(mScaleX);
    }

    public void setMaximumScaleY(float max) {
        mMaxScaleY = max;
        zoomY(mScaleY);
    }

    /** Sets the x zoom, held within its limits; returns the zoom now in force. */
    public float zoomX(float scale) {
        mScaleX = Math.max(mMinScaleX, Math.min(mMaxScaleX, scale));
        return mScaleX;
    }

    /** Sets the y zoom, held within its limits; returns the zoom now in force. */
    public float zoomY(float scale) {
        mScaleY = Math.max(mMinScaleY, Math.min(mMaxScaleY, scale));
        return mScaleY;
    }
}
