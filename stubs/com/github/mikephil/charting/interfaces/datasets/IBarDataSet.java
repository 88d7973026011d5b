// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** What the chart reads from a set of bars to draw it. */
public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    int getHighLightColor();

    float getBarBorderWidth();

    int getBarBorderColor();

    boolean isDrawValuesEnabled();

    /** Works the x/y bounds out again after the entries changed. */
    void calcMinMax();

    void clear();
}
