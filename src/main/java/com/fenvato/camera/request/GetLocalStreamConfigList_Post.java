package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a camera's local recording stream configurations: posts the session and the camera as
 * JSON (callers: SDK_V2/GetLocalStreamConfigList) and returns the reply text.
 */
public class GetLocalStreamConfigList_Post {

	String TAG = "GetLocalStreamConfigList_Post";
	String sessionId;
	String cameraId;

	public GetLocalStreamConfigList_Post(String sessionId, String cameraId) {
		this.sessionId = sessionId;
		this.cameraId = cameraId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("cameraId", cameraId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
