/*
 * Sends a camera's flash-on-alarm value to the server on a background thread. The constructor
 * stores the camera id, session id, value and an optional progress dialog. onPreExecute sets the
 * loading message and shows that dialog. doInBackground hands the stored values to
 * SetFlashActivateOnAlarmDetection, posts to the URL in the first execute argument and returns the
 * reply text as received.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetFlashActivateOnAlarmDetectionRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String flash_activate;
	String userId;
	String sessionId = "";
	String TAG = "SetFlashActivateRequestServer";
	Activity mActivity;
	
	public SetFlashActivateOnAlarmDetectionRequestServer(Activity activity, String cameraId, String sessionId, String flash_activate, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.flash_activate = flash_activate;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// The loading text is applied to any supplied dialog before the visibility check below.
		if (dialog != null) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		}
		// Both guards matter: a finishing activity cannot host the dialog, and a dialog that is
		// already showing is left as it is.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetFlashActivateOnAlarmDetection like = new SetFlashActivateOnAlarmDetection(cameraId, sessionId, flash_activate);
		// params[0] supplies the URL, and the reply string becomes the task result unchanged.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e(TAG, aJsonString);
		
		return aJsonString;
	}
}
