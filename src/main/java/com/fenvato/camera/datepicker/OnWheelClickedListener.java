package com.fenvato.camera.datepicker;

/**
 * Listener called when a wheel item is clicked, given the item's index.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when an item in the wheel view is clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
