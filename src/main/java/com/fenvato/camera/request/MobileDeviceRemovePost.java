package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the id of this device (its push token) as JSON to the URL, which carries the session
 * (callers: UserSetting/MobileDeviceRemove?sessionId=), and returns the reply text.
 */
public class MobileDeviceRemovePost {

	String TAG = "MobileDeviceRemovePost";
	String uniqueMobileId;

	public MobileDeviceRemovePost(String uniqueMobileId) {
		this.uniqueMobileId = uniqueMobileId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uniqueMobileId", uniqueMobileId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
