/*
 * Inflates a row layout or reuses a recycled one, labels its CheckBox with the Profile's
 * description, and takes the box's state from the same index of checked_statut, so that array must
 * be at least as long as the list.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brimelix.camera.R;
import com.fenvato.camera.entity.Profile;

import java.util.ArrayList;

/**
 * Read-only view of a sub-user's profile among all profiles: one CheckBox per Profile, checked
 * where checked_statut holds 1. With checkable_activated false the boxes cannot be changed.
 */
public class SubUserProfileAdapter extends BaseAdapter {

	private final Activity mActivity;
	private final ArrayList<Profile> mData;
	/**
	 * Parallel to mData by index; only the value 1 counts as checked, any other value as
	 * unchecked.
	 */
	private final int[] checked_statut;
	private final boolean checkable_activated;

	public SubUserProfileAdapter(Activity activity, ArrayList<Profile> data, int[] checked_statut,
			boolean checkable_activated) {
		this.mActivity = activity;
		this.mData = data;
		this.checked_statut = checked_statut;
		this.checkable_activated = checkable_activated;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.sub_user_profile_adapter, parent, false);
		}
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb);
		checkBox.setText(mData.get(position).getdescription());
		// Checked and enabled states are set on every bind, because a recycled row still shows the
		// previous profile's box.
		boolean checked = checked_statut[position] == 1;
		checkBox.setChecked(checked);
		checkBox.setEnabled(checkable_activated);
		// Checked boxes take the app's main colour; null clears any tint a recycled row kept from
		// a checked profile.
		checkBox.setButtonTintList(checked
				? mActivity.getResources().getColorStateList(R.color.mainappcolor) : null);
		return convertView;
	}
}
