package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes a view: posts its id, title, tiles and decoder mode as JSON to the URL, which carries the
 * session (callers: SDK_V2/editView?sessionId=), and returns the reply text. The keys are those
 * getViewList lists views with.
 */
public class UpdateView_POST {

	String TAG = "UpdateView_POST";
	String idView;
	String description;
	String data;
	String decoderMode;

	public UpdateView_POST(String idView, String description, String data, String decoderMode) {
		this.idView = idView;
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
			jsonObject.put("id", idView);
			jsonObject.put("description", description);
			jsonObject.put("data", data);
			jsonObject.put("decoderMode", decoderMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
