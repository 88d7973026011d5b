// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis for the chart: its grid lines, its limit lines and its labels. */
public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Label values of the x range in view. */
    protected float[] entriesInView() {
        RectF c = mViewPortHandler.getContentRect();
        return mXAxis.computeEntries(mTrans.toValueX(c.left), mTrans.toValueX(c.right));
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        mLinePaint.setColor(mXAxis.getGridColor());
        mLinePaint.setStrokeWidth(1f);
        for (float v : entriesInView()) {
            float x = mTrans.toPixelX(v);
            c.drawLine(x, r.top, x, r.bottom, mLinePaint);
        }
    }

    public void renderLimitLines(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float x = mTrans.toPixelX(l.getLimit());
            if (x < r.left || x > r.right) continue;
            mLinePaint.setColor(l.getLineColor());
            mLinePaint.setStrokeWidth(l.getLineWidth());
            c.drawLine(x, r.top, x, r.bottom, mLinePaint);
            String label = l.getLabel();
            if (label != null && !label.isEmpty()) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(l.getTextColor());
                p.setTextSize(l.getTextSize());
                float gap = l.getLineWidth() + 4f;
                if (l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM) {
                    p.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, x - gap, r.bottom - 4f, p);
                } else {
                    p.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, x + gap, r.top + l.getTextSize(), p);
                }
            }
        }
    }

    /**
     * Labels are always drawn level, unlike MPAndroidChart, whose x axis can rotate its labels by
     * a set angle.
     */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean top = pos != XAxis.XAxisPosition.BOTTOM, bottom = pos != XAxis.XAxisPosition.TOP;
        for (float v : entriesInView()) {
            String text = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
            float x = mTrans.toPixelX(v);
            if (top) c.drawText(text, x, r.top - 4f, mLabelPaint);
            if (bottom) c.drawText(text, x, r.bottom + mXAxis.getTextSize() + 2f, mLabelPaint);
        }
    }
}
