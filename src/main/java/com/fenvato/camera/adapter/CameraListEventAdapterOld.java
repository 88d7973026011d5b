/*
 * Shows a list of event rows backed by string maps, one row per map: each row gets the map's
 * date-time entry as its text and the thumbnail named by its "miniPicUrl" entry, loaded through an
 * ImageLoader. Rows reuse convertView when the list hands one back, so only the text and image are
 * reset on each call.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.imageloader.ImageLoader;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CameraListEventAdapterOld extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<HashMap<String, String>> mData;
	public ImageLoader imageLoader;

	/**
	 * Per instance, so each adapter uses the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;

	public CameraListEventAdapterOld(Activity a_activity,
			ArrayList<HashMap<String, String>> a_data) {
		mActivity = a_activity;
		this.mData = a_data;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = new ImageLoader(a_activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; a row's data is getData().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<HashMap<String, String>> mData) {
		// Swaps the list reference only; the caller must call notifyDataSetChanged for the list to
		// redraw.
		this.mData = mData;
	}

	public ArrayList<HashMap<String, String>> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.item_motion_old, null);
		}
		TextView description = (TextView) vi
				.findViewById(R.id.description);
		ImageView thumb_image = (ImageView) vi
				.findViewById(R.id.icon_image_event);
		description.setText(mData.get(position)
				.get(Constant.KEY_STR_DATE_TIME));
		// A map without a "miniPicUrl" entry passes null to the loader.
		imageLoader.DisplayImage(
				mData.get(position).get("miniPicUrl"),
				thumb_image);
		return vi;
	}

}
