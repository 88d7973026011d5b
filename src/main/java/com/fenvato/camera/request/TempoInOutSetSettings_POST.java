package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's alarm entry and exit delays in seconds (callers: SDK_V2/cameraSetSettings): posts
 * them as JSON under tempoAlarmTimeIn and tempoAlarmTimeOut, the keys cameraGetSettings is read
 * back with, and returns the reply text.
 */
public class TempoInOutSetSettings_POST {

	String TAG = "TempoInOutSetSettings_POST";
	String camera_id;
	int tempoIn;
	int tempoOut;
	String sessionId;

	public TempoInOutSetSettings_POST(String camera_id, int tempoIn, int tempoOut, String sessionId) {
		this.camera_id = camera_id;
		this.tempoIn = tempoIn;
		this.tempoOut = tempoOut;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cameraId", camera_id);
			jsonObject.put("tempoAlarmTimeIn", tempoIn);
			jsonObject.put("tempoAlarmTimeOut", tempoOut);
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
