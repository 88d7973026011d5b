package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches a camera's mobile notifications ("1" or "0"; callers: SDK_V2/cameraSetSettings): posts
 * it as JSON under mobileNotifActivated, the key cameraGetSettings is read back with, and returns
 * the reply text.
 */
public class SetNotifCamera {

	String TAG = "SetNotifCamera";
	String cameraId;
	String sessionId;
	String mobileNotifActivated;

	public SetNotifCamera(String cameraId, String sessionId, String mobileNotifActivated) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.mobileNotifActivated = mobileNotifActivated;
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
			jsonObject.put("mobileNotifActivated", mobileNotifActivated);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
