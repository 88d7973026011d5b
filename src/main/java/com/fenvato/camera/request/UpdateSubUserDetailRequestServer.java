/*
 * Background task that shows a progress dialog, then sends a sub-user's name and email update to
 * the URL passed to execute and returns the reply. The network work is done by UpdateSubUserDetail
 * on the worker thread, and the reply is also kept in aJsonString.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateSubUserDetailRequestServer  extends AsyncTask<String, String,String >
{
	Activity mActivity;
	private ProgressDialog dialog;
	String subUser_id ,subUser_first_name, subUser_last_name,subUser_email ,userId;
	String TAG = "UpdateUserDetailRequestServer";
	String aJsonString;

    
	public UpdateSubUserDetailRequestServer(Activity mActivity, String subUser_id, String subUser_first_name,String subUser_last_name,String subUser_email, ProgressDialog progDialog) {
		this.mActivity = mActivity;
		   this.subUser_id = subUser_id;
		    this.subUser_first_name = subUser_first_name;
		    this.subUser_last_name = subUser_last_name;
		    this.subUser_email = subUser_email;
	    this.dialog = progDialog;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is shown unless the activity is finishing or the dialog is already visible.
		// Touches outside it do not cancel it.
		dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		if (!mActivity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
	}

	@Override
	protected String doInBackground(String... url)
	{
		Boolean isInternetPresent = false;
		ConnectionDetector connectionDetector = new ConnectionDetector(mActivity.getApplicationContext());
		UpdateSubUserDetail  updateuserdetail = new UpdateSubUserDetail(subUser_id,subUser_first_name,subUser_last_name,subUser_email);
		// Only url[0] is used. On any failure UpdateSubUserDetail returns "", so what is logged
		// and returned is empty rather than null.
		aJsonString = updateuserdetail.getJSONFromUrl(url[0]);
		Log.e("UpdateUserDetailRequest",aJsonString);
		return aJsonString;
	}
	

}
