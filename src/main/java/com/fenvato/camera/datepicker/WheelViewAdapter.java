package com.fenvato.camera.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel data source. Unlike WheelAdapter, it supplies item views and notifies
 * registered DataSetObserver instances when data changes.
 */
public interface WheelViewAdapter {
	/** Register an observer that is called when changes happen to the data used by this adapter. */
	void registerDataSetObserver(DataSetObserver observer);

	/** Unregister an observer that has previously been registered. **/
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns a view for an empty wheel item. If convertView can be reused, it may be returned.
	 * **/


	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @param convertView an old view to reuse, if possible
	 * @param parent the parent view group
	 * @return the wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

}
