/*
 * Sends a camera's mobile-notification value to the server in the background. The constructor
 * keeps the camera id, session id, value and an optional progress dialog. onPreExecute runs first
 * on the UI thread to show the dialog. doInBackground wraps the stored values in SetNotifCamera,
 * posts them to the URL in the first execute argument and returns the reply text.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetNotifCameraRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String mobileNotifActivated;
	String userId;
	String sessionId = "";
	String TAG = SetNotifCameraRequestServer.class.getSimpleName();
	Activity mActivity;
	
	public SetNotifCameraRequestServer(Activity activity, String cameraId, String sessionId, String mobileNotifActivated, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.mobileNotifActivated = mobileNotifActivated;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// The null check lets callers pass no dialog; the task then runs without any visible
		// progress.
		if (dialog != null) dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		// The dialog is shown only if the activity is still alive and the dialog is not already
		// displayed.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetNotifCamera like = new SetNotifCamera(cameraId, sessionId, mobileNotifActivated);
		// The URL is taken from params[0], and the unparsed reply becomes the result.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("SetNotifCameraRequest", aJsonString);
		
		return aJsonString;
	}
}
