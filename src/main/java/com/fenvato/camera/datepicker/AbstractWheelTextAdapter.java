package com.fenvato.camera.datepicker;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text wheels: each item is a TextView showing getItemText(index), styled by
 * configureTextView with the adapter's text color and size. Subclasses give the count and the
 * texts; the date screens override configureTextView to highlight one row.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	// Vertical padding of an item, in pixels at density 1.
	private static final int ITEM_PADDING = 8;

	protected Context context;
	private int textColor = 0xFF101010;
	// In scaled pixels, as TextView.setTextSize(float) takes them.
	private int textSize = 24;
	private final DataSetObservable observers = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Text of the item at index, which is within 0 .. getItemsCount() - 1. */
	protected abstract CharSequence getItemText(int index);

	/** Applies the adapter's color and size. Overrides call this first, then change the view. */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setTypeface(null);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
		int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		configureTextView(view);
		view.setTextColor(Color.TRANSPARENT);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
