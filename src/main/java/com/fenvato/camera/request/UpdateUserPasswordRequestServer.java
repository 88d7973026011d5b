/*
 * Background task that shows a progress dialog, then posts a user's new password through
 * UpdateUserPassword to the URL passed to execute and returns the reply string as its result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateUserPasswordRequestServer  extends AsyncTask<String, String,String >
{
	Activity mActivity;
	String user_id,user_password,userId;
	String TAG = "UpdateUserDetailRequestServer";
	String aJsonString;
	private ProgressDialog dialog;

    
	public UpdateUserPasswordRequestServer(Activity mActivity,String user_id,String user_password,ProgressDialog progDialog) {
		this.mActivity = mActivity;
		this.user_id = user_id;
		this.user_password = user_password;
	    this.dialog = progDialog;
	}
	@Override
	protected void onPreExecute() {
		// The dialog appears only while the activity is not finishing and it is not already
		// visible. Outside touches do not close it.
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
		UpdateUserPassword  updateuserpassword = new UpdateUserPassword(user_id,user_password);
		// Only url[0] is used. The reply is stored in aJsonString, logged, and returned unchanged.
		aJsonString = updateuserpassword.getJSONFromUrl(url[0]);
	    Log.e("UpdateUserDetailRequest",aJsonString);
		return aJsonString;
		

	}

}
