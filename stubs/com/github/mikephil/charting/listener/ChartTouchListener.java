// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Turns the touches on a chart into drags (move the part in view), pinches (zoom), taps (pick a
 * bar), double taps, long presses and flings, and tells the chart's gesture listener of each.
 */
public class ChartTouchListener implements View.OnTouchListener {

    /**
     * This enum lacks the X_ZOOM, Y_ZOOM and ROTATE values of MPAndroidChart's, so a pinch on one
     * axis is also reported as PINCH_ZOOM.
     */
    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private final BarChart mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mEvent;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public ChartTouchListener(BarChart chart) {
        mChart = chart;
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) l.onChartSingleTapped(e);
                if (mChart.isHighlightPerTapEnabled()) mChart.highlightAt(e.getX(), true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) l.onChartDoubleTapped(e);
                if (mChart.isDoubleTapToZoomEnabled()) {
                    mChart.zoom(mChart.isScaleXEnabled() ? 1.4f : 1f, mChart.isScaleYEnabled() ? 1.4f : 1f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) l.onChartLongPressed(e);
            }

            // A fling is only passed on to the listener and the view stops moving with the finger,
            // unlike MPAndroidChart, where drag deceleration keeps the chart scrolling after a
            // fling.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                mLastGesture = ChartGesture.PINCH_ZOOM;
                boolean both = mChart.isPinchZoomEnabled();
                float sx = !mChart.isScaleXEnabled() ? 1f : both ? d.getScaleFactor() : ratio(d.getCurrentSpanX(), d.getPreviousSpanX());
                float sy = !mChart.isScaleYEnabled() ? 1f : both ? d.getScaleFactor() : ratio(d.getCurrentSpanY(), d.getPreviousSpanY());
                mChart.zoom(sx, sy, d.getFocusX(), d.getFocusY());
                OnChartGestureListener l = mChart.getOnChartGestureListener();
                if (l != null) l.onChartScale(mEvent, sx, sy);
                return true;
            }
        });
        mScaleDetector.setQuickScaleEnabled(false);
    }

    private static float ratio(float now, float before) {
        return before > 0f ? now / before : 1f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        mEvent = ev;
        mGestureDetector.onTouchEvent(ev);
        if (mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) mScaleDetector.onTouchEvent(ev);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartGesture.NONE;
                mDragging = false;
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                if (l != null) l.onChartGestureStart(ev, mLastGesture);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1 || mLastGesture == ChartGesture.PINCH_ZOOM || !mChart.isDragEnabled()) break;
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                }
                if (mDragging) {
                    float dx = x - mLastX, dy = y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    mChart.translate(dx, dy);
                    if (mChart.isHighlightPerDragEnabled()) mChart.highlightAt(x, false);
                    if (l != null) l.onChartTranslate(ev, dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (l != null) l.onChartGestureEnd(ev, mLastGesture);
                break;
            default:
                break;
        }
        return true;
    }
}
