package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a login and password as JSON (callers: SPECIFIC_V1/openSession) and returns the reply text.
 */
public class OpenSessionPost {

	String TAG = "OpenSessionPost";
	String login;
	String password;

	public OpenSessionPost(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login", login);
			jsonObject.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
