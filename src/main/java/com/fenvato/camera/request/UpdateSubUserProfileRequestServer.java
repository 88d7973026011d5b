/*
 * Background task that shows a progress dialog, then sends a sub-user's profile value together
 * with the session id, names and email through UpdateSubUserProfile to the URL passed to execute.
 * It returns the reply as its result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateSubUserProfileRequestServer   extends AsyncTask<String, String,String >
{
	Activity mActivity;
	private ProgressDialog dialog;
	String subUser_id ,subUser_vms_profie,sessionId, firstname, lastname, email, userId;
	String TAG = "UpdateUserDetailRequestServer";
	String aJsonString;
	
	/**
	 * The session id comes before the sub-user id here, and UpdateSubUserProfile receives the
	 * values in that same order.
	 */
	public UpdateSubUserProfileRequestServer(Activity mActivity, String sessionId, String subUser_id, String subUser_vms_profie, String firstname, String lastname, String email, ProgressDialog progDialog) {
		this.mActivity = mActivity;
		   this.subUser_id = subUser_id;
		   this.subUser_vms_profie = subUser_vms_profie;
		   this.sessionId = sessionId;
		   this.firstname = firstname;
		   this.lastname = lastname;
		   this.email = email;
	    this.dialog = progDialog;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is shown only when the activity is not finishing and the dialog is not
		// already visible. Touches outside it are ignored.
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
				
		// Only url[0] is used, and the reply string is returned unchanged.
		UpdateSubUserProfile  updateFtpDetail = new UpdateSubUserProfile(sessionId, subUser_id,subUser_vms_profie, firstname, lastname, email);
		return updateFtpDetail.getJSONFromUrl(url[0]);
		
		
	}
}
