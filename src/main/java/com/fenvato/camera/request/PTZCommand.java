package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a PTZ command ("left", "right", "up", "down", "stop", "CallHomePreset" ...) for a camera as
 * JSON to the URL, which carries the session (callers: Panel/PTZCommand?sessionId=), and returns
 * the reply text.
 */
public class PTZCommand {

	String TAG = "PTZCommand";
	String cameraId;
	String cmdName;

	public PTZCommand(String cameraId, String cmdName) {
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
