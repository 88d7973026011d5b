/*
 * Lists profiles as a single-choice set of check boxes, one row per Profile showing its
 * description. The chosen row index is kept in selectedPosition. Tapping a row's check box stores
 * that row's index and calls notifyDataSetChanged, so every visible row is rebound and only the
 * chosen one shows as checked and tinted. Callers read the choice back through
 * getSelectedPosition.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Profile;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;

public class SubUserProfileEditableAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Activity mActivity;
	private ArrayList<Profile> mData;
	public Intent i;
	Boolean isInternetPresent = false;
	/**
	 * Static, so one list is shared by every instance of this adapter and by any class that fills
	 * it; getView here only reads it to log its size and entries.
	 */
	public static ArrayList<CameraPar> subuserCameraIDArray = new ArrayList<CameraPar>();
	ConnectionDetector cd;
	int[] checked_statut;
	boolean checkable_activated;
	/**
	 * Index into mData of the checked row. It starts at 0 unless the four-argument constructor
	 * supplies another value, so by default the first profile is checked.
	 */
	int selectedPosition = 0;
	public int getSelectedPosition() {
		return this.selectedPosition;
	}
	
	public SubUserProfileEditableAdapter(Activity activity, ArrayList<Profile> data) {
		this.mActivity = activity;
		this.mData = data;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SubUserProfileEditableAdapter(Activity activity, ArrayList<Profile> data, int[] checked_statut, int selectedPosition) {
		this.mActivity = activity;
		this.mData = data;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.checked_statut = checked_statut;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged afterwards
	 * for the rows to refresh.
	 */
	public void setData(ArrayList<Profile> data) {
		mData = data;
	}

	public ArrayList<Profile> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.sub_user_profile_adapter, parent,
					false);
		}

		CheckBox checkedTextView = (CheckBox) convertView.findViewById(R.id.cb);
		checkedTextView.setText(mData.get(position).getdescription());
		// Both the checked state and the tint are set on every bind because a recycled row keeps
		// whatever its previous position gave it; a null tint restores the default button colour.
		checkedTextView.setChecked(position == selectedPosition);

		if (position == selectedPosition) {
			checkedTextView.setButtonTintList(mActivity.getResources().getColorStateList(R.color.mainappcolor));
		} else {
			checkedTextView.setButtonTintList(null);
		}
		// The tag carries the row index that the listener reads back. For example, tapping row 2
		// sets selectedPosition to 2, and the rebind then unchecks the row that was chosen before.
		checkedTextView.setTag(position);
		checkedTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPosition = (Integer) v.getTag();
				notifyDataSetChanged();
			}
		});


		Log.e("MyList", "subuserCameraIDArray.size=" + subuserCameraIDArray.size());
			for (int i = 0; i < subuserCameraIDArray.size(); i++) {
			Log.e("MyList", "subuserCameraArray.(i).getName()" + subuserCameraIDArray.get(i));
		}

		return convertView;
	}
}
