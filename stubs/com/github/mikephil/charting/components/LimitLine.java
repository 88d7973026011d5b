// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A vertical line across the chart at one x value, with an optional label beside it. */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { LEFT_BOTTOM, RIGHT_TOP }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = dp(2f);
    private int mLineColor = Color.RED;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = dp(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        mLabelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        mTextSize = dp(size);
    }
}
