/*
 * Fetches a camera's time zone setting in the background and returns the server's reply as an
 * unparsed string. onPreExecute shows the progress dialog passed in, then GetTimeZone performs the
 * request with the camera id and session id against the given URL.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class GetTimeZoneRequestServer extends AsyncTask<String, String, String> {

    Activity mActivity;
    String cameraId = "";
	String sessionId="";
	String TAG = "GetTimeZoneRequestServer";
	private ProgressDialog dialog;

    public GetTimeZoneRequestServer(Activity mActivity, String cameraId,String sessionId, ProgressDialog dialog) {
	    this.mActivity = mActivity;
		this.cameraId = cameraId;
	    this.sessionId = sessionId;
	    this.dialog = dialog;
    }

	/**
	 * The dialog must be non-null, because its message is set before any null test; it is shown,
	 * with outside touches disabled, only while the activity is not finishing.
	 */
	@Override
	    protected void onPreExecute() {
		    dialog.setMessage(mActivity.getString(R.string.loading)+"...");
			if (!mActivity.isFinishing()){
				 if (dialog!=null) {
					 dialog.setCanceledOnTouchOutside(false);
					 if (!dialog.isShowing())
				       dialog.show();
				 }
			}
	    }
	  
	  /**
	   * mActivity must be non-null here because a ConnectionDetector is built from its application
	   * context; the reply from GetTimeZone is logged and returned unchanged.
	   */
	  @Override
		protected String doInBackground(String... url) {

		  String jsonResponse = "";
		  Boolean AlertStatus = false;
		  ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());
				
		  jsonResponse = new GetTimeZone(cameraId, sessionId).getJSONFromUrl(url[0]);
		  Log.e("GetTimeZoneRequest", jsonResponse);

		  return jsonResponse;

}
}
