// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into the label written at it. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
