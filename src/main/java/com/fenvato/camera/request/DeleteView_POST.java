package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a view: posts its id as JSON to the URL, which carries the session (callers:
 * SDK_V2/deleteView?sessionId=), and returns the reply text.
 */
public class DeleteView_POST {

	String TAG = "DeleteView_POST";
	String idView;

	public DeleteView_POST(String idView) {
		this.idView = idView;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", idView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
