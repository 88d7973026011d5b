package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a sub-user's id and new password as JSON to the URL, which carries the session (callers:
 * SDK_V2/setSubUser?sessionId=), and returns the reply text.
 */
public class UpdateSubUserPassword {

	String TAG = "UpdateSubUserPassword";
	String subUser_id;
	String subUser_password;

	public UpdateSubUserPassword(String subUser_id, String subUser_password) {
		this.subUser_id = subUser_id;
		this.subUser_password = subUser_password;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("subUser_id", subUser_id);
			jsonObject.put("subUser_password", subUser_password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
