// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.components;

/** A line of text the chart writes in its lower right corner while enabled; empty by default. */
public class Description extends ComponentBase {

    private String mText = "";

    public String getText() {
        return mText;
    }
}
