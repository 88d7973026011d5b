/*
 * Puts the three-wheel TimePicker inside an AlertDialog that handles its own OK and Cancel
 * buttons. onClick reads the wheels only when OK is pressed and a listener was given.
 */
package com.fenvato.camera.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog with a TimePicker that also picks seconds. OK hands the picked hour, minute and second
 * to the OnTimeSetListener; Cancel closes without calling it.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
	}

	private final TimePicker mTimePicker;
	private final OnTimeSetListener mCallback;

	public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
			int seconds, boolean is24HourView) {
		super(context);
		mCallback = callBack;
		mTimePicker = new TimePicker(context, hourOfDay, minute, seconds, is24HourView);
		setView(mTimePicker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null listener, OK acts the same as Cancel.
		if (which == BUTTON_POSITIVE && mCallback != null) {
			// Taking focus off the wheels commits any value still being typed into one, so the
			// wheels are read with their final values.
			mTimePicker.clearFocus();
			mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(),
					mTimePicker.getCurrentSeconds());
		}
	}
}
