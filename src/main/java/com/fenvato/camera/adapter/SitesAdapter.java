package com.fenvato.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimelix.camera.R;
import com.fenvato.camera.entity.Site;

import java.util.ArrayList;

/**
 * One row per site with its name, in list order, so a click position indexes the same list. The
 * entry without a site id, which the site list puts last, only gathers the cameras outside any
 * site: it gets no row.
 */
public class SitesAdapter extends BaseAdapter {

	private final Activity mActivity;
	private final ArrayList<Site> mData;

	public SitesAdapter(Activity activity, ArrayList<Site> data) {
		this.mActivity = activity;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size() > 0 && mData.get(mData.size() - 1).getsiteId() == null ? mData.size() - 1 : mData.size();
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.widgets_item_site, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_site_name);
		name.setText(mData.get(position).getName());
		return convertView;
	}
}
