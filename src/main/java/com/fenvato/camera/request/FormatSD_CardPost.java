package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local storage command ("formatted_localstorage") for one storage of a camera with the
 * session as JSON (callers: Panel/LocalStorageCommand) and returns the reply text.
 */
public class FormatSD_CardPost {

	String TAG = "FormatSD_CardPost";
	String camera_id;
	String cmd_name;
	String idLocalStorage;
	String sessionId;

	public FormatSD_CardPost(String camera_id, String cmd_name, String idLocalStorage, String sessionId) {
		this.camera_id = camera_id;
		this.cmd_name = cmd_name;
		this.idLocalStorage = idLocalStorage;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("camera_id", camera_id);
			jsonObject.put("cmd_name", cmd_name);
			jsonObject.put("idLocalStorage", idLocalStorage);
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
