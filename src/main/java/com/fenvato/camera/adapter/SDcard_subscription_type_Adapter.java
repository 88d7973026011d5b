package com.fenvato.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists SD card recording types and shows each map's "subscription_abt_name" as the row text, in
 * the same row layout as the stream qualities of the same screen.
 */
public class SDcard_subscription_type_Adapter extends BaseAdapter {

	private final Activity mActivity;
	private final ArrayList<HashMap<String, String>> mData;

	public SDcard_subscription_type_Adapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.mActivity = activity;
		this.mData = data;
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.local_stream_config_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_id);
		name.setText(mData.get(position).get("subscription_abt_name"));
		return convertView;
	}
}
