/*
 * Background task that fetches a JSON object for its first argument and copies the recorded date
 * range, MinStartDate and MaxEndDate, into a map with a result flag under Constant.KEY_RESULT. A
 * null reply returns null instead of a map.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.zennetec.camera.constants.Constant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRangeRecordedDateRequestServer extends AsyncTask<String, String, HashMap<String, String>> {
	private Activity mActivity;

	public GetRangeRecordedDateRequestServer(Activity mActivity) {
		this.mActivity = mActivity;
	}
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected HashMap<String, String> doInBackground(String... arg0) {

		HashMap<String, String> map = new HashMap<String, String>();
		JSONParser jsonParser = new JSONParser();

		Log.e("result", "GetRangeRecordedDateRequestServer "+arg0[0]);

		JSONObject json = jsonParser.getJsonResponse(arg0[0]);
		if (json != null) {
			try {
				// Each bound is copied only when present and not JSON null, so success can come
				// with one or both dates absent; callers must check before reading them.
				if (!json.isNull("MinStartDate"))
					map.put("MinStartDate",
							json.getString("MinStartDate"));
				if (!json.isNull("MaxEndDate"))
					map.put("MaxEndDate",
							json.getString("MaxEndDate"));
				map.put(Constant.KEY_RESULT, Constant.KEY_SUCCESS);

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("result Exception", "Exception"+e.toString());
				// A read failure marks the map as error but keeps any date already copied.
				map.put(Constant.KEY_RESULT, Constant.KEY_ERROR);

			}
			if (map.get(Constant.KEY_RESULT) == null) {
				map.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
			}
			if (map.get(Constant.KEY_RESULT).equals(Constant.KEY_SUCCESS)) {
				jsonParser.getJsonResponse("");
			}
			return map;
		}
		else
			return null;
	}
}
