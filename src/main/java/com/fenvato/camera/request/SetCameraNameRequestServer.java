/*
 * Sends a new camera name to the server in the background. The constructor captures the camera id,
 * session id, name and an optional progress dialog. onPreExecute shows the dialog before the
 * request starts. doInBackground builds a SetCameraName from the stored values, posts to the URL
 * given as the first execute argument and returns the raw reply string.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetCameraNameRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String camera_name;
	String userId;
	String sessionId = "";
	String TAG = SetInverseImageRequestServer.class.getSimpleName();
	Activity mActivity;
	
	public SetCameraNameRequestServer(Activity activity, String cameraId, String sessionId, String camera_name, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.camera_name = camera_name;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		if (dialog != null) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		}
		// Showing is skipped when the activity is finishing or the dialog is already up. This
		// avoids showing a dialog over a closing activity.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			// Touches outside the dialog do not dismiss it while the request runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetCameraName like = new SetCameraName(cameraId, sessionId, camera_name);
		// The URL comes from params[0], and the reply text is passed on to the result without
		// parsing.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("SetCameraNameRequest", aJsonString);
		
		return aJsonString;
	}
}
