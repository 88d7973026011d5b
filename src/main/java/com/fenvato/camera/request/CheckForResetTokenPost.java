package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the email, the reset token and the user type of a reset link as JSON (callers:
 * SPECIFIC_V1/checkForResetToken) and returns the reply text.
 */
public class CheckForResetTokenPost {

	String TAG = "CheckForResetTokenPost";
	String email;
	String token;
	String type;

	public CheckForResetTokenPost(String email, String token, String type) {
		this.email = email;
		this.token = token;
		this.type = type;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("token", token);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
