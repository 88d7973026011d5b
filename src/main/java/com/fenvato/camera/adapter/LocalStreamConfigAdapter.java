/*
 * Backs a list with string maps, one row per map, and shows each map's "resolutionId" value in a
 * single text view. Rows reuse convertView when given one, so only the text is set on each call.
 * The four-argument constructor also keeps a checked-state array and a flag alongside the data.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalStreamConfigAdapter extends BaseAdapter {


    private Activity mActivity;
    private ArrayList<HashMap<String, String>> mData;

    private LayoutInflater inflater = null;
    public Intent i;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Static, so one list is shared by every instance of this class and outlives any single
     * adapter.
     */
    public static ArrayList<CameraPar> subuserCameraIDArray = new ArrayList<CameraPar>();

    boolean checkable_activated;
    int[] checked_statut;


    public LocalStreamConfigAdapter(Activity a_activity, ArrayList<HashMap<String, String>> a_data) {
        mActivity = a_activity;
        this.mData = a_data;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public LocalStreamConfigAdapter(Activity a_activity, ArrayList<HashMap<String, String>> a_data, int[] checked_statut, boolean checkable_activated) {
        mActivity = a_activity;
        this.mData = a_data;
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.checked_statut = checked_statut;
        this.checkable_activated = checkable_activated;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole map at this position.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<HashMap<String, String>> a_data) {
        // Swaps the reference only; the caller must call notifyDataSetChanged to redraw.
        this.mData = a_data;
    }

    public ArrayList<HashMap<String, String>> getData() {
        return this.mData;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {


        if (vi == null) {
            LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against parent without attaching, so the item's root layout params apply.
            vi = mInflater.inflate(R.layout.local_stream_config_item, parent, false);
        }
        TextView id = (TextView) vi.findViewById(R.id.tv_id);


        // A map without the "resolutionId" key yields null here.
        id.setText(mData.get(position).get("resolutionId"));


        return vi;

    }

}
