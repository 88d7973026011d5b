package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches the mail notifications of a user: posts the session, the user id and the mode as JSON
 * (callers: SDK_V2/MailSetNotificationMode; the mode goes under SendNotificationMobile, the key
 * MailGetNotificationMode is read back with) and returns the reply text.
 */
public class MailSetNotificationMode {

	String TAG = "MailSetNotificationMode";
	String sessionId;
	String userId;
	boolean emailNotificationMode;

	public MailSetNotificationMode(String sessionId, String userId, boolean emailNotificationMode) {
		this.sessionId = sessionId;
		this.userId = userId;
		this.emailNotificationMode = emailNotificationMode;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("userId", userId);
			jsonObject.put("SendNotificationMobile", emailNotificationMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
