// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * A bar chart view. It draws the bars of its data between the axes' ranges, the x axis' grid
 * lines, limit lines and labels (through its x axis renderer) and the y axes, shows a part of the
 * x range at a time (zoom and position: centerViewTo, zoomToCenter, drags and pinches) and tells
 * its listeners of touches and of the bar a tap picks.
 */
public class BarChart extends View {

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private ChartTouchListener mTouchListener;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private Highlight mHighlight;
    private float[] mOffsets;
    /** The lowest x in view, and where the y window sits in the y range (0 bottom, 1 top). */
    private float mLowX, mYPosition;

    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    private boolean mPinchZoom = false, mDoubleTapToZoom = true;
    private boolean mHighlightPerTap = true, mHighlightPerDrag = true, mHighlightFullBar = false;
    private boolean mDrawBarShadow = false, mFitBars = false, mDrawGridBackground = false, mValueAboveBar = true;
    private int mMaxVisibleCount = 100;

    private final Paint mBarPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("#.##");

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchListener = new ChartTouchListener(this);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    // ---- data ----

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public BarData getData() {
        return mData;
    }

    public BarData getBarData() {
        return mData;
    }

    /** Drops the data; the chart shows its no-data text again. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Works the axes' ranges out again from the data (call after changing it). */
    public void notifyDataSetChanged() {
        if (mData != null) {
            float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        }
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    // ---- parts ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightTransformer : mLeftTransformer;
    }

    /** The renderer that draws the x axis from now on. */
    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
        invalidate();
    }

    /** Fixed offsets in pixels between the view's edges and the drawing area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets = new float[]{left, top, right, bottom};
        updateContentRect();
        invalidate();
    }

    // ---- drawing switches ----

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Whether half a bar is added at both ends of the x range, so edge bars are not cut. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Value text outside the bar's end (true) or inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mValueAboveBar = enabled;
    }

    /** Values are written only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Entries hold a single value each here, so a whole bar and its part are one; kept as set. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    // ---- touch switches and listeners ----

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** A pinch zooms both axes alike (true) or each by the fingers' spread along it. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoom;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDrag;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mTouchEnabled) return false;
        return mTouchListener.onTouch(this, event);
    }

    // ---- the part in view ----

    private float rangeX() {
        return mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    }

    private float rangeY() {
        return mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
    }

    public float getVisibleXRange() {
        return rangeX() / mViewPortHandler.getScaleX();
    }

    public float getLowestVisibleX() {
        constrain();
        return mLowX;
    }

    /** Zoom is held so that at most this much of the x range is in view. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mViewPortHandler.setMinimumScaleX(rangeX() / maxXRange);
        invalidate();
    }

    /** Whole range in view again (as far as the zoom limits allow). */
    public void fitScreen() {
        mViewPortHandler.zoomX(1f);
        mViewPortHandler.zoomY(1f);
        mLowX = mXAxis.getAxisMinimum();
        mYPosition = 0f;
        invalidate();
    }

    /** Puts value x (and y on the given axis) in the middle of the view. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        mLowX = xValue - getVisibleXRange() / 2f;
        YAxis y = axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        float range = y.getAxisMaximum() - y.getAxisMinimum();
        float visible = range / mViewPortHandler.getScaleY();
        mYPosition = range > visible ? (yValue - visible / 2f - y.getAxisMinimum()) / (range - visible) : 0f;
        invalidate();
    }

    /** Multiplies the zoom, keeping the middle of the view where it is. */
    public void zoomToCenter(float scaleX, float scaleY) {
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() > 0f && c.height() > 0f) {
            zoom(scaleX, scaleY, c.centerX(), c.centerY());
            return;
        }
        float middle = getLowestVisibleX() + getVisibleXRange() / 2f;
        mViewPortHandler.zoomX(mViewPortHandler.getScaleX() * scaleX);
        mViewPortHandler.zoomY(mViewPortHandler.getScaleY() * scaleY);
        mLowX = middle - getVisibleXRange() / 2f;
        invalidate();
    }

    /** Multiplies the zoom, keeping the values under pixel (px, py) there. */
    public void zoom(float scaleX, float scaleY, float px, float py) {
        prepareTransformers();
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0f || c.height() <= 0f) return;
        float x = mLeftTransformer.toValueX(px);
        mViewPortHandler.zoomX(mViewPortHandler.getScaleX() * scaleX);
        mLowX = x - (px - c.left) * getVisibleXRange() / c.width();
        float range = rangeY(), y = mLeftTransformer.toValueY(py);
        mViewPortHandler.zoomY(mViewPortHandler.getScaleY() * scaleY);
        float visible = range / mViewPortHandler.getScaleY();
        float low = y - (c.bottom - py) * visible / c.height();
        mYPosition = range > visible ? (low - mAxisLeft.getAxisMinimum()) / (range - visible) : 0f;
        invalidate();
    }

    /** Moves the view with a finger that moved (dx, dy) pixels. */
    public void translate(float dx, float dy) {
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0f || c.height() <= 0f) return;
        constrain();
        mLowX -= dx * getVisibleXRange() / c.width();
        float range = rangeY(), visible = range / mViewPortHandler.getScaleY();
        if (range > visible) mYPosition += dy * visible / c.height() / (range - visible);
        invalidate();
    }

    private void constrain() {
        float min = mXAxis.getAxisMinimum(), max = mXAxis.getAxisMaximum() - getVisibleXRange();
        mLowX = Math.max(min, Math.min(max, mLowX));
        mYPosition = Math.max(0f, Math.min(1f, mYPosition));
    }

    private void prepareTransformers() {
        constrain();
        float visibleX = getVisibleXRange();
        prepare(mLeftTransformer, mAxisLeft, visibleX);
        prepare(mRightTransformer, mAxisRight, visibleX);
    }

    private void prepare(Transformer t, YAxis axis, float visibleX) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float visible = range / mViewPortHandler.getScaleY();
        t.prepare(mLowX, visibleX, axis.getAxisMinimum() + mYPosition * (range - visible), visible);
    }

    // ---- picking a bar ----

    /** Picks the bar under pixel x (a tap on the picked one drops it) and tells the listener. */
    public void highlightAt(float px, boolean toggle) {
        prepareTransformers();
        float x = mLeftTransformer.toValueX(px), half = mData.getBarWidth() / 2f;
        BarEntry found = null;
        int foundSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                // Keeps the last entry within half a bar width of x, whereas MPAndroidChart picks
                // the entry closest to the touch.
                if (Math.abs(e.getX() - x) <= half) {
                    found = e;
                    foundSet = i;
                }
            }
        }
        boolean same = found != null && mHighlight != null && mHighlight.getDataSetIndex() == foundSet
                && mHighlight.getX() == found.getX();
        if (found == null || (toggle && same)) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else if (!same) {
            mHighlight = new Highlight(found.getX(), found.getY(), foundSet);
            if (mSelectionListener != null) mSelectionListener.onValueSelected(found, mHighlight);
        }
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
    }

    private void updateContentRect() {
        float[] o = mOffsets;
        if (o == null) {
            float side = 10f * getResources().getDisplayMetrics().density;
            float label = mXAxis.getTextSize() + 6f;
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            o = new float[]{side, side + (pos != XAxis.XAxisPosition.BOTTOM ? label : 0f), side,
                    side + (pos != XAxis.XAxisPosition.TOP ? label : 0f)};
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), o[0], o[1], o[2], o[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        updateContentRect();
        prepareTransformers();
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mBarPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mBarPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        if (mXAxis.isDrawLimitLinesBehindDataEnabled()) mXAxisRenderer.renderLimitLines(canvas);
        canvas.save();
        canvas.clipRect(c);
        drawBars(canvas);
        canvas.restore();
        if (!mXAxis.isDrawLimitLinesBehindDataEnabled()) mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        // Only the x axis' limit lines are drawn here; MPAndroidChart also draws limit lines set
        // on the y axes.
        drawYAxis(canvas, mAxisLeft, mLeftTransformer);
        drawYAxis(canvas, mAxisRight, mRightTransformer);
        drawValues(canvas);
        drawDescriptionAndLegend(canvas);
    }

    private boolean inView(BarEntry e) {
        float half = mData.getBarWidth() / 2f;
        return e.getX() + half >= mLowX && e.getX() - half <= mLowX + getVisibleXRange();
    }

    /** The bar's rectangle: bar width around x, from zero to the value. */
    private void barRect(BarEntry e, RectF out) {
        float half = mData.getBarWidth() / 2f;
        out.set(mLeftTransformer.toPixelX(e.getX() - half), mLeftTransformer.toPixelY(Math.max(0f, e.getY())),
                mLeftTransformer.toPixelX(e.getX() + half), mLeftTransformer.toPixelY(Math.min(0f, e.getY())));
    }

    private void drawBars(Canvas canvas) {
        RectF r = new RectF(), c = mViewPortHandler.getContentRect();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!inView(e)) continue;
                barRect(e, r);
                if (mDrawBarShadow) {
                    // The shadow color is fixed here, whereas MPAndroidChart takes it from each
                    // data set's bar shadow color.
                    mBarPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(r.left, c.top, r.right, c.bottom, mBarPaint);
                }
                boolean picked = mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == e.getX();
                mBarPaint.setColor(picked ? set.getHighLightColor() : set.getColor());
                canvas.drawRect(r, mBarPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mBorderPaint.setColor(set.getBarBorderColor());
                    mBorderPaint.setStrokeWidth(set.getBarBorderWidth());
                    canvas.drawRect(r, mBorderPaint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer t) {
        // The axis line and labels are drawn whenever the axis is enabled, whereas MPAndroidChart
        // also checks the axis' draw-axis-line and draw-labels switches.
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x = left ? c.left : c.right;
        mBorderPaint.setColor(axis.getAxisLineColor());
        mBorderPaint.setStrokeWidth(1f);
        canvas.drawLine(x, c.top, x, c.bottom, mBorderPaint);
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = (left == outside) ? -4f : 4f;
        for (float v : axis.computeEntries(t.toValueY(c.bottom), t.toValueY(c.top))) {
            float y = t.toPixelY(v);
            if (axis.isDrawGridLinesEnabled()) {
                mBorderPaint.setColor(axis.getGridColor());
                canvas.drawLine(c.left, y, c.right, y, mBorderPaint);
            }
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x + gap, y + axis.getTextSize() / 3f, mTextPaint);
        }
    }

    private void drawValues(Canvas canvas) {
        int inView = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) if (inView(set.getEntryForIndex(j))) inView++;
        }
        // Counts the entries in view, whereas MPAndroidChart compares the data's total entry count
        // with this limit times the x zoom.
        if (inView >= mMaxVisibleCount) return;
        RectF r = new RectF();
        mTextPaint.setTextSize(mData.getValueTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            // Value text takes the set's bar color, whereas MPAndroidChart uses the set's value
            // text color, black by default.
            mTextPaint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!inView(e)) continue;
                barRect(e, r);
                boolean up = e.getY() >= 0f;
                float end = up ? r.top : r.bottom, size = mData.getValueTextSize();
                float y = (up == mValueAboveBar) ? end - 4f : end + size + 4f;
                // Formats with a fixed pattern of up to two decimals, where MPAndroidChart uses
                // the set's value formatter.
                canvas.drawText(mValueFormat.format(e.getY()), r.centerX(), y, mTextPaint);
            }
        }
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(mDescription.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - 4f, getHeight() - 4f, mTextPaint);
        }
        if (mLegend.isEnabled()) {
            float size = mLegend.getTextSize(), x = 4f, y = getHeight() - 4f;
            mTextPaint.setTextSize(size);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IBarDataSet set = mData.getDataSetByIndex(i);
                mBarPaint.setColor(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, mBarPaint);
                x += size + 4f;
                mTextPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mTextPaint);
                x += mTextPaint.measureText(set.getLabel()) + 2f * size;
            }
        }
    }
}
