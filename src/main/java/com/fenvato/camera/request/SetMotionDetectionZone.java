package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's motion detection grid (callers: SDK_V2/cameraSetSettings): posts it as JSON under
 * rectMatrixInfo, the key cameraGetSettings is read back with, and returns the reply text.
 */
public class SetMotionDetectionZone {

	String TAG = "SetMotionDetectionZone";
	String sessionId;
	String cameraId;
	String rectInfo;

	public SetMotionDetectionZone(String sessionId, String cameraId, String rectInfo) {
		this.sessionId = sessionId;
		this.cameraId = cameraId;
		this.rectInfo = rectInfo;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJson(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("cameraId", cameraId);
			jsonObject.put("rectMatrixInfo", rectInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
