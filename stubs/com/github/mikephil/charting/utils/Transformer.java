// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps values of the part of the chart in view to pixels of the drawing area, and back. */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mLowX, mRangeX = 1f, mLowY, mRangeY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** The values in view: x from lowX over rangeX, y from lowY over rangeY. */
    public void prepare(float lowX, float rangeX, float lowY, float rangeY) {
        mLowX = lowX;
        mRangeX = rangeX;
        mLowY = lowY;
        mRangeY = rangeY;
    }

    public float toPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mLowX) * c.width() / mRangeX;
    }

    public float toPixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mLowY) * c.height() / mRangeY;
    }

    public float toValueX(float px) {
        RectF c = mViewPortHandler.getContentRect();
        return c.width() <= 0f ? mLowX : mLowX + (px - c.left) * mRangeX / c.width();
    }

    public float toValueY(float py) {
        RectF c = mViewPortHandler.getContentRect();
        return c.height() <= 0f ? mLowY : mLowY + (c.bottom - py) * mRangeY / c.height();
    }
}
