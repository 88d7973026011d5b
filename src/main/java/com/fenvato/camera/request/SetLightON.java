package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches a camera's light: posts it as JSON under lightOn, the key cameraGetSettings is read back
 * with, and returns the reply text.
 */
public class SetLightON {

	String TAG = "SetLightON";
	String cameraId;
	String sessionId;
	String lightOn;

	public SetLightON(String cameraId, String sessionId, String lightOn) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.lightOn = lightOn;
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
			jsonObject.put("lightOn", lightOn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
