// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

/** What every drawn chart part shares: on/off, text colour and text size (given in dp, kept in px). */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = dp(10f);

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
