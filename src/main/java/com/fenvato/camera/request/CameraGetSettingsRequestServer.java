/*
 * Fetches a JSON object from the first URL through JSONParser. It returns that object's
 * "TimeZoneId" as text in a one-entry map, or null when no object comes back.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class CameraGetSettingsRequestServer extends AsyncTask<String, String, HashMap<String, String>> {

	Activity mActivity;

	String TAG = "CameraGetSettingsRequestServer";

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected HashMap<String, String> doInBackground(String... urls) {

			JSONParser jparser = new JSONParser();
			
			HashMap<String, String> abtypeMap = new HashMap<String, String>();

				JSONObject json = jparser.getJsonResponse(urls[0]);
				Log.e(TAG, "CameraGetSettingsRequestServer json :" + json);

				if (json != null) {
					
					try {

						// If TimeZoneId is missing, the exception is logged and an empty map is
						// returned. Callers therefore see null for no response and an empty map
						// for a missing key.
						abtypeMap.put("TimeZoneId", json.getString("TimeZoneId"));
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, " exception " + e.getMessage());
					}
					return abtypeMap;
				}

		return null;

	}

}
