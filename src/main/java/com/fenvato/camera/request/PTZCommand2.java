package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a preset command ("callpreset", "savepreset") with the preset number for a camera as JSON to
 * the URL, which carries the session (callers: SDK_V2/PTZCommand?sessionId=), and returns the
 * reply text.
 */
public class PTZCommand2 {

	String TAG = "PTZCommand2";
	String cameraId;
	String cmdName;
	String numpreset;

	public PTZCommand2(String cameraId, String cmdName, String numpreset) {
		this.cameraId = cameraId;
		this.cmdName = cmdName;
		this.numpreset = numpreset;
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
			jsonObject.put("numpreset", numpreset);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
