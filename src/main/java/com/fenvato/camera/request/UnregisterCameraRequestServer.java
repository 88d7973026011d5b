/*
 * Runs a camera unregistration request in the background. The constructor stores the session id,
 * camera identification, subscription id and a progress dialog. onPreExecute shows that dialog on
 * the UI thread. doInBackground passes the stored values to UnregisterCamera, posts to the URL
 * given as the first execute argument and returns the reply text, which is empty if the request
 * failed.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UnregisterCameraRequestServer extends AsyncTask<String, String, String> {
	
	private ProgressDialog dialog;
	String camera_identification = "";
	String subscription_id = "";
	String sessionId = "";
	String TAG = "UnregisterCameraR";
	Activity mActivity;
	
	public UnregisterCameraRequestServer(Activity activity, String sessionId, String camera_identification, String subscription_id, ProgressDialog dialog) {

		this.mActivity = activity;
		this.camera_identification = camera_identification;
		this.subscription_id = subscription_id;
		this.sessionId = sessionId;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {

		dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		// The dialog is not shown over a finishing activity or a second time if it is already
		// visible.
		if (!mActivity.isFinishing() && dialog != null && !dialog.isShowing()) {
			// The dialog cannot be dismissed by touching outside it while the request runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		
		Boolean isInternetPresent = false;
			
	    new ConnectionDetector(mActivity.getApplicationContext());
		    
	    // The arguments follow UnregisterCamera's parameter order: session id, camera
	    // identification, subscription id.
	    UnregisterCamera like = new UnregisterCamera(sessionId, camera_identification, subscription_id);
		// params[0] is the URL for the post.
		String aJsonString = like.getJSONFromUrl(params[0]);
		
		Log.e("UnregisterCamera", aJsonString);
		
		return aJsonString;
	}
}
