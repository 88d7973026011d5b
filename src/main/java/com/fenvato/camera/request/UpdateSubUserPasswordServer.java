/*
 * Background task that shows a progress dialog, then posts a sub-user's new password through
 * UpdateSubUserPassword to the URL passed to execute, returning the reply string as its result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateSubUserPasswordServer  extends AsyncTask<String, String,String >
{
	Activity mActivity;
	String subUser_id,subUser_password,user_id;
	String TAG = "UpdateSubUserDetailRequest";
	String aJsonString;
	private ProgressDialog dialog;

    
	public UpdateSubUserPasswordServer(Activity mActivity,String subUser_id,String subUser_password,ProgressDialog progDialog) {
		this.mActivity = mActivity;
		this.subUser_id = subUser_id;
		this.subUser_password = subUser_password;
	    this.dialog = progDialog;
	}
	@Override
	protected void onPreExecute() {
		// The loading dialog appears only while the activity is not finishing and it is not
		// already showing. A touch outside it does not dismiss it.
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
		UpdateSubUserPassword  updateuserpassword = new UpdateSubUserPassword(subUser_id,subUser_password);
		// Only url[0] is used. The reply is stored in aJsonString and returned unchanged.
		aJsonString = updateuserpassword.getJSONFromUrl(url[0]);
	    Log.e("",aJsonString);
		return aJsonString;
		

	}

}
