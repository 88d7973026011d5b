/*
 * Asks the server to stop a manual recording and turns the JSON reply into a map with "success"
 * and "error" string codes. The codes match the start task: 0/104 for no reply, 1/0 when "success"
 * is the string "1", 0/10 for any other value of that field, and 0/101 when the field is absent.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class StopManualRecordRequestServer extends AsyncTask<String, String, HashMap<String, String>>{
	Activity mActivity;
	String TAG = "StopCameraRecord";

    @Override
	protected void onPreExecute() {
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		HashMap <String, String> map = new HashMap<String,String>();
		JSONObject json;
		JSONParser jParser = new JSONParser();
        json = jParser.getJsonResponse(params[0]);
        Log.e("recordVideo", "StopCameraRecord json :" + json);
        try {
			if(json == null){
				map.put("success", "0");
				map.put("error", "104");
				return map;
			}
			else if(json.has("success")){
				// Only a String "1" counts as success; an Integer 1 from a numeric JSON value does
				// not equal it.
				if(json.get("success").equals("1")){
					map.put("success", "1");
					map.put("error", "0");
					return map;
				}
				else {
					map.put("success", "0");
					map.put("error", "10");
					return map;
				}
			}
			else {
				map.put("success", "0");
				map.put("error", "101");
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("recordVideo", " exception " + e.getMessage());
		}
        // Reached only after a caught exception, leaving the map with no keys.
        return map;
	}
}
