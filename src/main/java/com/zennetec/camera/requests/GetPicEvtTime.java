/*
 * Background task that fetches a JSON object for its first argument and returns its miniPicUrl
 * string.
 */
package com.zennetec.camera.requests;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPicEvtTime extends AsyncTask<String, String, String>{
	private ProgressDialog dialog;

	@Override
	protected String doInBackground(String... arg0) {
		
		ArrayList<String> listevt = new ArrayList<>();
		try {
			JSONParser jsonParser = new JSONParser();
			JSONObject json = jsonParser.getJsonResponse(arg0[0]);
			Log.e("GetPicEvtTime","GetPicEvtTime arg0[0] : :" + arg0[0]);

			// A reply without miniPicUrl throws here and ends in null.
			String miniPicUrl = json.getString("miniPicUrl");
			Log.e("GetPicEvtTime","miniPicUrl == "+miniPicUrl);
			listevt.add(miniPicUrl);

			return miniPicUrl;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("Exception", "error::" + e.toString());
			return null;

		}catch (Exception e){
			e.printStackTrace();
			Log.e("Exception", "error::" + e.toString());
			return null;
		}
	}

}
