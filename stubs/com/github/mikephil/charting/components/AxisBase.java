// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One chart axis: its value range (set by hand or taken from the data plus the spaces), where its
 * labels go (computeEntries) and how they read (the value formatter), its grid and limit lines.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mFormatter;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mLimitLinesBehindData = false;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private float mGranularity = 0f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mCustomMin = false, mCustomMax = false;
    private float mSpaceMin = 0f, mSpaceMax = 0f;

    /** Range in use, worked out by the chart from the data (see calculate). */
    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 0f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mFormatter = formatter;
    }

    /** The formatter set, or one writing the plain number. */
    public IAxisValueFormatter getValueFormatter() {
        if (mFormatter == null) {
            final DecimalFormat plain = new DecimalFormat("#.##");
            mFormatter = (value, axis) -> plain.format(value);
        }
        return mFormatter;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mLimitLinesBehindData;
    }

    public void setDrawGridLines(boolean draw) {
        mDrawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Smallest step between two labels, in axis units. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** About count labels; with force exactly count, spread evenly from one end to the other. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(1, count);
        mForceLabels = force;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    /** Room left below the data's lowest value when the minimum is not set by hand. */
    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    /** Room left above the data's highest value when the maximum is not set by hand. */
    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    /** Takes the range from the data unless set by hand. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) mAxisMinimum = dataMin - mSpaceMin;
        if (!mCustomMax) mAxisMaximum = dataMax + mSpaceMax;
        if (mAxisMaximum - mAxisMinimum == 0f) {
            mAxisMaximum += 1f;
            mAxisMinimum -= 1f;
        }
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Values between low and high where labels (and grid lines) go. */
    public float[] computeEntries(float low, float high) {
        float range = high - low;
        if (!(range > 0f)) return new float[0];
        if (mForceLabels) {
            float[] entries = new float[mLabelCount];
            float step = mLabelCount == 1 ? 0f : range / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) entries[i] = low + i * step;
            return entries;
        }
        double interval = niceStep(range / mLabelCount);
        if (interval < mGranularity) interval = mGranularity;
        double first = Math.ceil(low / interval) * interval;
        List<Float> list = new ArrayList<>();
        for (double v = first; v <= high + interval * 1e-6; v += interval) list.add((float) v);
        float[] entries = new float[list.size()];
        for (int i = 0; i < entries.length; i++) entries[i] = list.get(i);
        return entries;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        return (residual <= 1 ? 1 : residual <= 2 ? 2 : residual <= 5 ? 5 : 10) * magnitude;
    }
}
