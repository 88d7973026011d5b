package com.fenvato.camera.datepicker;

import android.content.Context;

/**
 * Wheel of the whole numbers minValue .. maxValue, both included: index 0 shows minValue. The
 * date screens use it for days (1 .. days in the month) and years.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
