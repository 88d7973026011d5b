package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local storage command ("get_list_localstorage") for a camera with the session as JSON
 * (callers: Panel/LocalStorageCommand) and returns the reply text.
 */
public class Get_List_RecordStoragePost {

	String TAG = "Get_List_RecordStoragePost";
	String camera_id;
	String cmd_name;
	String sessionId;

	public Get_List_RecordStoragePost(String camera_id, String cmd_name, String sessionId) {
		this.camera_id = camera_id;
		this.cmd_name = cmd_name;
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
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
