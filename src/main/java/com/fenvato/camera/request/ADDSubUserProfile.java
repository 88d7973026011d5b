package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a sub-user with a profile: posts the session, the profile id, the names and the email as
 * JSON (callers: SDK_V2/createSubUsers; the user_* keys are those ListUsers sends there too) and
 * returns the reply text.
 */
public class ADDSubUserProfile {

	String TAG = "ADDSubUserProfile";
	String sessionId;
	String user_vms_profie;
	String user_firstName;
	String user_lastName;
	String user_email;

	public ADDSubUserProfile(String sessionId, String user_vms_profie, String user_firstName, String user_lastName, String user_email) {
		this.sessionId = sessionId;
		this.user_vms_profie = user_vms_profie;
		this.user_firstName = user_firstName;
		this.user_lastName = user_lastName;
		this.user_email = user_email;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("user_vms_profie", user_vms_profie);
			jsonObject.put("user_firstName", user_firstName);
			jsonObject.put("user_lastName", user_lastName);
			jsonObject.put("user_email", user_email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
