/*
 * Posts a camera's tempoIn and tempoOut integers with the session id through
 * TempoInOutSetSettings_POST on a background thread. The raw reply is returned under the key
 * "json_result". The constructor takes no dialog, so the check in onPreExecute finds the dialog
 * field null and nothing is shown.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class TempoInOutSetSettings extends AsyncTask<String, String, HashMap<String, String>> {
	
	private ProgressDialog dialog;
	Activity mActivity;
	String camera_id;
	int tempoIn;
	int tempoOut;
	String sessionId;
	String TAG = "TempoInOutSet";
	public static ArrayList <String> message;
	
	public TempoInOutSetSettings(Activity activity, String camera_id, int tempoIn, int tempoOut, String sessionId) {
		
		this.mActivity = activity;
		this.camera_id = camera_id;
		this.tempoIn = tempoIn;
		this.tempoOut = tempoOut;
		this.sessionId = sessionId;
	}

	@Override
	protected void onPreExecute() {
		if(dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		
	}
	@Override
	protected HashMap<String, String> doInBackground(String... params)
	{
		HashMap <String, String> map = new HashMap<String,String>();
		String aJsonString = "";
        
        TempoInOutSetSettings_POST session = new TempoInOutSetSettings_POST(camera_id, tempoIn, tempoOut, sessionId);
	    // params[0] is the URL the values are posted to.
	    aJsonString = session.getJSONFromUrl(params[0]);
        
        // The reply is stored exactly as getJSONFromUrl returns it, unparsed.
        map.put("json_result", aJsonString);
		return map;
	}
}
