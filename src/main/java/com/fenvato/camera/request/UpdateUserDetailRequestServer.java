/*
 * Background task that shows a progress dialog, then sends a user's name and email update through
 * UpdateUserDetail to the URL passed to execute. The reply is kept in aJsonString, logged, and
 * returned as the task's result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateUserDetailRequestServer  extends AsyncTask<String, String,String >
{
	Activity mActivity;
	private ProgressDialog dialog;
	String user_id ,user_first_name, user_last_name,user_email ,userId;
	String TAG = "UpdateUserDetailRequestServer";
	String aJsonString;

    
	public UpdateUserDetailRequestServer(Activity mActivity, String user_id, String user_first_name,String user_last_name,String user_email, ProgressDialog progDialog) {
		this.mActivity = mActivity;
		   this.user_id = user_id;
		    this.user_first_name = user_first_name;
		    this.user_last_name = user_last_name;
		    this.user_email = user_email;
	    this.dialog = progDialog;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is shown only when the activity is not finishing and the dialog is not
		// already showing. Touching outside it does not dismiss it.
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
		UpdateUserDetail  updateuserdetail = new UpdateUserDetail(user_id,user_first_name,user_last_name,user_email);
		// Only url[0] is used. UpdateUserDetail returns "" on failure, so the logged and returned
		// value is empty, not null.
		aJsonString = updateuserdetail.getJSONFromUrl(url[0]);
		Log.e("UpdateUserDetailRequest",aJsonString);
		return aJsonString;
	}
	

}
