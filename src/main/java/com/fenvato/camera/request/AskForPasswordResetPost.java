package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a password reset mail: posts the email and the app name as JSON (callers:
 * SPECIFIC_V1/askForPasswordReset) and returns the reply text. A null appName is left out.
 */
public class AskForPasswordResetPost {

	String TAG = "AskForPasswordResetPost";
	String email;
	String appName;

	public AskForPasswordResetPost(String email, String appName) {
		this.email = email;
		this.appName = appName;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("appName", appName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
