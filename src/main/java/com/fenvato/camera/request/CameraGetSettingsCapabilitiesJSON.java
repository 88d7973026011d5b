/*
 * Requests a camera's settings through GetMotionDetectionZone with the session and camera id. It
 * returns the parsed "data" object whole and leaves each field lookup to the caller. Any JSON
 * error gives null.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraGetSettingsCapabilitiesJSON extends AsyncTask<String, String, JSONObject> {

	Activity mActivity;
	String sessionId;
	String cameraId;

	String TAG = "CameraGetSettingsCapabilities";
	public ArrayList<Boolean> capabilitiesList;

	public CameraGetSettingsCapabilitiesJSON(Activity mActivity,
			String sessionId, String cameraId) {
		this.mActivity = mActivity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected JSONObject doInBackground(String... urls) {

		capabilitiesList = new ArrayList<Boolean>();
		capabilitiesList.clear();
		
		GetMotionDetectionZone capabilities = new GetMotionDetectionZone(sessionId,cameraId);
		String json = capabilities.getJson(urls[0]);
		
		
		String Result;
		
		try {
			JSONObject jo = new JSONObject(json);
			Result = jo.getString("data");
			// getString turns a nested "data" object into text, which is parsed back into an
			// object here.
			JSONObject jsonObj = new JSONObject(Result);
			
			return jsonObj;
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
		return null;

	
	}

}
