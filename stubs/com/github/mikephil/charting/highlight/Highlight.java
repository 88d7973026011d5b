// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.highlight;

/** The bar picked by a tap: its x and y and the index of its data set. */
public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
