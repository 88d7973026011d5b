/*
 * Shows each sub-user as a row with first name, email and a delete icon. Tapping the icon opens a
 * confirmation dialog. Confirming builds the delete URL from Constant.BaseUrl and the stored
 * session id, passes it with that row's user id to DeleteDataFromServer, and dismisses the dialog.
 * Cancel and the close button only dismiss it, and mData is not changed here.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.request.DeleteDataFromServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;

public class UsersAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Activity mActivity;
	private ArrayList<SubUsers> mData;
	public Intent i;
	SessionManager session;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	public UsersAdapter(Activity activity, ArrayList<SubUsers> arrayList) {
		this.mActivity = activity;
		this.mData = arrayList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the position itself, not the SubUsers entry; use getData().get(position) for the
	 * entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list without notifying, so call notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<SubUsers> data) {
		mData = data;
	}

	public ArrayList<SubUsers> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_name, parent,
					false);
		}

		TextView clientName = (TextView) convertView
				.findViewById(R.id.client_name_tv);
		TextView emailUser = (TextView) convertView.findViewById(R.id.email_user);

		clientName.setText(mData.get(position).getfirstName());
		emailUser.setText(mData.get(position).getemail());
		ImageView close = (ImageView) convertView.findViewById(R.id.delete_user);

		// A new SessionManager is created on every row bind and stored in the field that the
		// confirm handler later reads for the session id.
		session = new SessionManager(mActivity);

		// The listener is reattached on each bind, so the position it captures always matches the
		// row this view currently shows, even after the view is recycled.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(mActivity);
				final View closedialog = inflater.inflate(R.layout.alert_confirm, null);
				final Button btnvalidate = (Button) closedialog.findViewById(R.id.btnvalidate);
				final Button btncancel = (Button) closedialog.findViewById(R.id.btncancel);
				final Button btn_close = (Button) closedialog.findViewById(R.id.close_btn);
				final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
				TextView et_content_confirm = (TextView) closedialog.findViewById(R.id.et_content_confirm);
				alert.setView(closedialog);
				alert.setCancelable(true);
				et_content_confirm.setText(R.string.delete_user_confirmation);
				final AlertDialog alertDialog = alert.create();
				btnvalidate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v3) {
						// The session id is read when the user confirms, from the map returned by
						// getUserDetails under KEY_ID_SESSION, and is sent as the sessionId query
						// parameter. BaseUrl is joined to the path with no separator added.
						String delete_user = Constant.BaseUrl + "SDK_V2/deleteSubUser" + "?" + "sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
						new DeleteDataFromServer(mActivity, mData.get(position).getId()).execute(delete_user);
						alertDialog.dismiss();

					}
				});

				btncancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v2) {
						alertDialog.dismiss();
					}

				});

				btn_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v1) {
						alertDialog.dismiss();
					}

				});

				// The transparent window background lets the inflated layout provide the dialog's
				// visible background. Because both cancel flags are true, a touch outside or the
				// back key also closes it.
				alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();



			}
		});

		return convertView;
	}
}
