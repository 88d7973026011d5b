/*
 * Sends a camera's time zone id to the server without blocking the UI. The constructor stores the
 * camera id, session id, time zone id and an optional progress dialog. onPreExecute shows the
 * dialog first. doInBackground then builds a SetTimeZone from the stored values, posts to the URL
 * passed as the first execute argument and returns the reply text.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class SetTimeZoneRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String aJsonString;
	String cameraId = "";
	String Timezoneid;
	String userId;
	String sessionId = "";
	String TAG = SetInverseImageRequestServer.class.getSimpleName();
	Activity mActivity;
	
	public SetTimeZoneRequestServer(Activity activity, String cameraId, String sessionId, String Timezoneid, ProgressDialog dialog) {

		this.mActivity = activity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.Timezoneid = Timezoneid;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		// Setting the message is guarded on its own, so a null dialog is accepted.
		if (dialog != null) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		}
		// The dialog is shown only while the activity is not finishing and the dialog is not
		// visible yet.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
		SetTimeZone like = new SetTimeZone(cameraId, sessionId, Timezoneid);
		// The URL comes from params[0], and the reply string is returned without parsing.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("SetTimeZoneRequest", aJsonString);
		
		return aJsonString;
	}
}
