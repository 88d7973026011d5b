package com.fenvato.camera.datepicker;

import android.content.Context;

/**
 * Wheel of the given items in array order, each shown by its toString(). The date screens use it
 * for the month names, so index i is Calendar.MONTH i.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
