/*
 * Lays out three NumberPickers with ":" separators between them, each wheel starting at the value
 * it is given. The getters return the raw wheel values, so the 12-hour labels never change what
 * getCurrentHour returns. For example, "1 PM" reads back as 13.
 */
package com.fenvato.camera.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Hour, minute and second wheels side by side, for the clip start time. The hour wheel holds the
 * hours of the day 0 .. 23; in 12-hour view they are labelled "12 AM" .. "11 PM".
 */
public class TimePicker extends LinearLayout {

	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;
	private final NumberPicker secondPicker;

	public TimePicker(Context context, int hourOfDay, int minute, int seconds, boolean is24HourView) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		String[] hours = new String[24];
		for (int h = 0; h < 24; h++) {
			// Worked example: h = 0 gives "12 AM", h = 12 gives "12 PM" and h = 13 gives "1 PM".
			// In 24-hour view, h = 7 gives "07".
			hours[h] = is24HourView ? String.format(Locale.US, "%02d", h)
					: (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
		}
		hourPicker = picker(context, 23, hourOfDay, hours);
		addSeparator(context);
		minutePicker = picker(context, 59, minute, null);
		addSeparator(context);
		secondPicker = picker(context, 59, seconds, null);
	}

	/**
	 * Each wheel runs from 0 to max. When labels are given, there must be max + 1 of them, one per
	 * value. Without labels, values are shown with two digits, so 5 appears as "05".
	 */
	private NumberPicker picker(Context context, int max, int value, String[] labels) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		if (labels != null) {
			picker.setDisplayedValues(labels);
		} else {
			picker.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int v) {
					return String.format(Locale.US, "%02d", v);
				}
			});
		}
		// Set after the range and labels, so the starting value is applied to the final range.
		picker.setValue(value);
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return picker;
	}

	private void addSeparator(Context context) {
		TextView separator = new TextView(context);
		separator.setText(":");
		separator.setTextSize(20);
		addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public int getCurrentHour() {
		return hourPicker.getValue();
	}

	public int getCurrentMinute() {
		return minutePicker.getValue();
	}

	public int getCurrentSeconds() {
		return secondPicker.getValue();
	}
}
