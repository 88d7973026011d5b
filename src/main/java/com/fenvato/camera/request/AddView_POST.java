package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a view: posts its title, its tiles ("siteId:cameraId/position" joined by commas) and its
 * decoder mode as JSON to the URL, which carries the session (callers: SDK_V2/addView?sessionId=),
 * and returns the reply text. The keys are those getViewList lists views with.
 */
public class AddView_POST {

	String TAG = "AddView_POST";
	String description;
	String data;
	String decoderMode;

	public AddView_POST(String description, String data, String decoderMode) {
		this.description = description;
		this.data = data;
		this.decoderMode = decoderMode;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("description", description);
			jsonObject.put("data", data);
			jsonObject.put("decoderMode", decoderMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
