package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a camera's settings (callers: SDK_V1/cameraGetSettings, cameraId being the camera's MAC
 * address; the reply holds data.time_zone_id and data.camera_name): posts the camera and the
 * session as JSON and returns the reply text.
 */
public class GetTimeZone {

	String TAG = "GetTimeZone";
	String cameraId;
	String sessionId;

	public GetTimeZone(String cameraId, String sessionId) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
