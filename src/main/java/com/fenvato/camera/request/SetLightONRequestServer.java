/*
 * Sends a camera's light setting to the server without blocking the UI thread. The constructor
 * stores the camera id, session id, value and an optional progress dialog. onPreExecute prepares
 * and shows that dialog. doInBackground passes the stored values to SetLightON, posts to the URL
 * given as the first execute argument and returns the raw reply.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetLightONRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String lightOn;
	String userId;
	String sessionId = "";
	String TAG = SetLightONRequestServer.class.getSimpleName();
	Activity mActivity;
	
	public SetLightONRequestServer(Activity activity, String cameraId, String sessionId, String lightOn, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.lightOn = lightOn;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// Unlike the sibling request tasks, the message here is set only when the dialog is
		// actually about to be shown. A null dialog or a finishing activity skips all three steps.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetLightON like = new SetLightON(cameraId, sessionId, lightOn);
		// params[0] is the target URL, and the reply text is returned without any parsing.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("SetLightONRequestServer", aJsonString);
		
		return aJsonString;
	}
}
