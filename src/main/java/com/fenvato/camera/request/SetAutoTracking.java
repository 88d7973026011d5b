package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches a camera's auto-tracking ("1" or "0"; callers: SDK_V1/cameraSetSettings, cameraId being
 * the camera's MAC address): posts it as JSON under autoTrackingActive, the key cameraGetSettings is
 * read back with, and returns the reply text.
 */
public class SetAutoTracking {

	String TAG = "SetAutoTracking";
	String cameraId;
	String sessionId;
	String autoTracking;

	public SetAutoTracking(String cameraId, String sessionId, String autoTracking) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.autoTracking = autoTracking;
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
			jsonObject.put("autoTrackingActive", autoTracking);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
