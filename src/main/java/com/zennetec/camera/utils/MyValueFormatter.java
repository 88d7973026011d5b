/*
 * Turns chart axis values, read as seconds, into clock-style labels in GMT. It shows seconds
 * precision only when the bar chart is zoomed in to its maximum horizontal scale. The two extra
 * methods each apply one fixed format with no zoom check. All three share the two SimpleDateFormat
 * fields and set their time zone before each use.
 */
package com.zennetec.camera.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyValueFormatter implements IAxisValueFormatter {

    private final SimpleDateFormat mFormatSeconds = new SimpleDateFormat("HH:mm:ss");
    private final SimpleDateFormat mFormatMinutes = new SimpleDateFormat("HH:mm");
    private BarChart chart;

    public MyValueFormatter(BarChart bef) {
        chart = bef;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public String getFormattedValue(float value, AxisBase axis) {

        // The label is built from seconds; casting to long first drops any fraction, so 59.9
        // counts as 59.
        long hours = TimeUnit.HOURS.toMillis((long) value);
        long minutes = TimeUnit.MINUTES.toMillis((long) value);
        long seconds = TimeUnit.SECONDS.toMillis((long) value);
        // fully zoomed in: show seconds, otherwise hours and minutes
        if (chart.getViewPortHandler().getScaleX() == chart.getViewPortHandler().getMaxScaleX()) {
            // GMT keeps the epoch offset at zero, so a count of seconds formats as elapsed time
            // rather than local clock time.
            mFormatSeconds.setTimeZone(TimeZone.getTimeZone("GMT"));
            // For example, 3725 seconds becomes 3,725,000 ms and formats as 01:02:05 with a
            // trailing space.
            String formatted_String = mFormatSeconds.format(new Date(seconds)) + " ";
            return formatted_String;
        } else {
            mFormatMinutes.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The same input 3725 gives 01:02; the HH field wraps after 24 hours, so 90000 also
            // gives 01:00.
            String formatted_String = mFormatMinutes.format(new Date(seconds)) + " ";
            return formatted_String;
        }
    }

    /**
     * Always uses the HH:mm:ss format, whatever the zoom; the axis argument is not read.
     */
    public String getFormattedValueSeconds(float value, AxisBase axis) {

        long seconds = TimeUnit.SECONDS.toMillis((long) value);
        mFormatSeconds.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formatted_String = mFormatSeconds.format(new Date(seconds)) + " ";
        return formatted_String;

    }

    /**
     * Always uses the HH:mm format, so 3725 gives 01:02 with a trailing space.
     */
    public String getFormattedValueMinutes(float value, AxisBase axis) {

        long seconds = TimeUnit.SECONDS.toMillis((long) value);
        mFormatMinutes.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formatted_String = mFormatMinutes.format(new Date(seconds)) + " ";
        return formatted_String;

    }
}
