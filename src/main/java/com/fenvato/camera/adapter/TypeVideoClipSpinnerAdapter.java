package com.fenvato.camera.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Clip type spinner whose last entry is a hint ("choose a type"). The hint is not counted, so the
 * drop-down lists the real types only, while setSelection(getCount()) still shows the hint as
 * the closed spinner's text until the user picks a type.
 */
public class TypeVideoClipSpinnerAdapter extends ArrayAdapter<String> {

	public TypeVideoClipSpinnerAdapter(Context context, List<String> objects, int resource) {
		super(context, resource, objects);
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return count > 0 ? count - 1 : 0;
	}
}
