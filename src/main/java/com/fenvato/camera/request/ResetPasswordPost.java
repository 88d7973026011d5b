package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the email, the reset token, the new password and the user type as JSON (callers:
 * SPECIFIC_V1/resetPassword) and returns the reply text.
 */
public class ResetPasswordPost {

	String TAG = "ResetPasswordPost";
	String email;
	String token;
	String newPassword;
	String type;

	public ResetPasswordPost(String email, String token, String newPassword, String type) {
		this.email = email;
		this.token = token;
		this.newPassword = newPassword;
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
			jsonObject.put("newPassword", newPassword);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
