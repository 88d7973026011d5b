/*
 * Fetches a JSON object from the first URL through JSONParser. It returns that object's "code"
 * value in a map, or null when no object comes back.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class AskForSirenRequestServer extends AsyncTask<String, String, HashMap<String, String>> {

	Activity mActivity;

	String TAG = "AskForSirenRequestServer";

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected HashMap<String, String> doInBackground(String... urls) {

			JSONParser jparser = new JSONParser();
			
			HashMap<String, String> abtypeMap = new HashMap<String, String>();

				JSONObject json = jparser.getJsonResponse(urls[0]);
				Log.e(TAG, "AskForSirenRequestServer json :" + json);

				if (json != null) {
					
					try {

						// getString turns a number into text, so a code of 200 becomes "200". If
						// "code" is missing, the error is logged and an empty map is returned
						// instead of null.
						abtypeMap.put("code", json.getString("code"));
						
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, " exception " + e.getMessage());
					}
					return abtypeMap;
				}

		return null;

	}

}
