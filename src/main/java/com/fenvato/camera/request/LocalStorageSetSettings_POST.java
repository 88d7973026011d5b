package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's local recording type and stream configuration: posts them with the camera and
 * the session as JSON (callers: SDK_V2/LocalStorageSetSettings) and returns the reply text.
 */
public class LocalStorageSetSettings_POST {

	String TAG = "LocalStorageSetSettings_POST";
	String camera_id;
	String recordType;
	String streamConfigId;
	String sessionId;

	public LocalStorageSetSettings_POST(String camera_id, String recordType, String streamConfigId, String sessionId) {
		this.camera_id = camera_id;
		this.recordType = recordType;
		this.streamConfigId = streamConfigId;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("camera_id", camera_id);
			jsonObject.put("recordType", recordType);
			jsonObject.put("streamConfigId", streamConfigId);
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
