package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches a camera's light on motion detection ("1" or "0"; callers: SDK_V2/cameraSetSettings):
 * posts it as JSON under flashActivateOnAlarmDetection, the key cameraGetSettings is read back
 * with, and returns the reply text.
 */
public class SetFlashActivateOnAlarmDetection {

	String TAG = "SetFlashActivateOnAlarmDetection";
	String cameraId;
	String sessionId;
	String flash_activate;

	public SetFlashActivateOnAlarmDetection(String cameraId, String sessionId, String flash_activate) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.flash_activate = flash_activate;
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
			jsonObject.put("flashActivateOnAlarmDetection", flash_activate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
