package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a camera's settings and capabilities (callers: SDK_V2/cameraGetSettings; the reply's
 * "data" holds the capability flags, subscription, rectMatrixInfo and rect1_info..rect4_info):
 * posts the session and the camera as JSON and returns the reply text.
 */
public class GetMotionDetectionZone {

	String TAG = "GetMotionDetectionZone";
	String sessionId;
	String cameraId;

	public GetMotionDetectionZone(String sessionId, String cameraId) {
		this.sessionId = sessionId;
		this.cameraId = cameraId;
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
