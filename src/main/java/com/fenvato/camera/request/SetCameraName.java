package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's name (callers: SDK_V1/cameraSetSettings, cameraId being the camera's MAC address):
 * posts it as JSON under camera_name, the key SDK_V1/cameraGetSettings is read back with, and
 * returns the reply text.
 */
public class SetCameraName {

	String TAG = "SetCameraName";
	String cameraId;
	String sessionId;
	String camera_name;

	public SetCameraName(String cameraId, String sessionId, String camera_name) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.camera_name = camera_name;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cameraId", cameraId);
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("camera_name", camera_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
