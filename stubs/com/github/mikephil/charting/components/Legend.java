// Stand-in: part of the small chart library replacement written for the timeline (no registry serves the real one).
package com.github.mikephil.charting.components;

/** While enabled, the chart lists each data set's label beside a square of its colour, bottom left. */
public class Legend extends ComponentBase {
}
