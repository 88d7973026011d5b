package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes a sub-user's profile, names and email: posts them as JSON (callers: SDK_V2/setSubUser;
 * the subUser_* keys are those UpdateSubUserDetail sends there too) and returns the reply text.
 */
public class UpdateSubUserProfile {

	String TAG = "UpdateSubUserProfile";
	String sessionId;
	String subUser_id;
	String subUser_vms_profie;
	String firstname;
	String lastname;
	String email;

	public UpdateSubUserProfile(String sessionId, String subUser_id, String subUser_vms_profie, String firstname, String lastname, String email) {
		this.sessionId = sessionId;
		this.subUser_id = subUser_id;
		this.subUser_vms_profie = subUser_vms_profie;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("subUser_id", subUser_id);
			jsonObject.put("subUser_vms_profie", subUser_vms_profie);
			jsonObject.put("subUser_first_name", firstname);
			jsonObject.put("subUser_last_name", lastname);
			jsonObject.put("subUser_email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
