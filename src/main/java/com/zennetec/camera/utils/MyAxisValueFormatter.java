/*
 * Formats chart axis values with digit grouping and exactly one decimal place.
 */
package com.zennetec.camera.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter
{

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // With this pattern 1500 becomes 1,500.0 and 0 becomes 0.0, using the default locale's
        // symbols.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
