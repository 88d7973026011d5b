package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches a camera's siren on motion detection ("1" or "0"; callers: SDK_V2/cameraSetSettings):
 * posts it as JSON under sirenActivateOnAlarmDetection, the key cameraGetSettings is read back
 * with, and returns the reply text.
 */
public class SetSirenActivateOnAlarmDetection {

	String TAG = "SetSirenActivateOnAlarmDetection";
	String cameraId;
	String sessionId;
	String siren_activate;

	public SetSirenActivateOnAlarmDetection(String cameraId, String sessionId, String siren_activate) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.siren_activate = siren_activate;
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
			jsonObject.put("sirenActivateOnAlarmDetection", siren_activate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
