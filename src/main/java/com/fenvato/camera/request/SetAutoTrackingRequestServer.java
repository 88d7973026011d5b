/*
 * Sends one camera's auto-tracking value to the server without blocking the UI. The constructor
 * stores the camera id, session id, value and an optional progress dialog. onPreExecute shows that
 * dialog on the UI thread before the work starts. doInBackground then gives the stored values to
 * SetAutoTracking, posts to the URL passed as the first execute argument and returns the reply
 * text unparsed.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetAutoTrackingRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String autoTracking;
	String userId;
	String sessionId = "";
	String TAG = SetInverseImageRequestServer.class.getSimpleName();
	Activity mActivity;
	
	public SetAutoTrackingRequestServer(Activity activity, String cameraId, String sessionId, String autoTracking, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.autoTracking = autoTracking;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// The message is set whenever a dialog was supplied, even if it ends up not being shown.
		if (dialog != null) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		}
		// The dialog is shown only while the activity is not finishing and the dialog is not
		// already visible, so a shared dialog is never shown twice.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetAutoTracking like = new SetAutoTracking(cameraId, sessionId, autoTracking);
		// params[0] must be the request URL.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("SetAutoTrackingRequest", aJsonString);
		
		return aJsonString;
	}
}
