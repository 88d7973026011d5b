/*
 * Sends a camera's siren-on-alarm value to the server on a background thread. The constructor
 * holds the camera id, session id, value and an optional progress dialog. onPreExecute shows that
 * dialog with a loading message. doInBackground hands the stored values to
 * SetSirenActivateOnAlarmDetection, posts to the URL given as the first execute argument and
 * returns the raw reply.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetSirenActivateOnAlarmDetectionRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String siren_activate;
	String userId;
	String sessionId = "";
	String TAG = "SetSirenActivateRequestServer";
	Activity mActivity;
	
	public SetSirenActivateOnAlarmDetectionRequestServer(Activity activity, String cameraId, String sessionId, String siren_activate, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.siren_activate = siren_activate;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// Any supplied dialog gets the loading text, whether or not it is shown next.
		if (dialog != null) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		}
		// The dialog is not shown over a finishing activity, and an already visible dialog is left
		// alone.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetSirenActivateOnAlarmDetection like = new SetSirenActivateOnAlarmDetection(cameraId, sessionId, siren_activate);
		// params[0] must hold the request URL, and the reply is returned as plain text.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e(TAG, aJsonString);
		
		return aJsonString;
	}
}
