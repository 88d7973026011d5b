package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user's id and new password as JSON to the URL, which carries the session (callers:
 * SDK_V2/setUser?sessionId=), and returns the reply text.
 */
public class UpdateUserPassword {

	String TAG = "UpdateUserPassword";
	String user_id;
	String user_password;

	public UpdateUserPassword(String user_id, String user_password) {
		this.user_id = user_id;
		this.user_password = user_password;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_password", user_password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
