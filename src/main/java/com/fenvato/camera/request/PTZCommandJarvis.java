package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a PTZ command ("home", "left", "right", "up", "down" ...) for a camera as JSON to the URL,
 * which carries the session (callers: SDK_V2/PTZCommand?sessionId=), and returns the reply text.
 */
public class PTZCommandJarvis {

	String TAG = "PTZCommandJarvis";
	String cameraId;
	String cmdName;

	public PTZCommandJarvis(String cameraId, String cmdName) {
		this.cameraId = cameraId;
		this.cmdName = cmdName;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cameraId", cameraId);
			jsonObject.put("cmdName", cmdName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
