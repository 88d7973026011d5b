package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's time zone (callers: SDK_V1/cameraSetSettings, cameraId being the camera's MAC
 * address): posts it as JSON under time_zone_id, the key SDK_V1/cameraGetSettings is read back with,
 * and returns the reply text.
 */
public class SetTimeZone {

	String TAG = "SetTimeZone";
	String cameraId;
	String sessionId;
	String Timezoneid;

	public SetTimeZone(String cameraId, String sessionId, String Timezoneid) {
		this.cameraId = cameraId;
		this.sessionId = sessionId;
		this.Timezoneid = Timezoneid;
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
			jsonObject.put("time_zone_id", Timezoneid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
