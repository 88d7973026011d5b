package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks when a camera's storage was last asked to format and last formatted: posts the camera, the
 * storage and the session as JSON (callers: Panel/GetLocalStorageFormattedInfo) and returns the
 * reply text.
 */
public class GetLocalStorageFormattedInfoPOST {

	String TAG = "GetLocalStorageFormattedInfoPOST";
	String camera_id;
	String idLocalStorage;
	String sessionId;

	public GetLocalStorageFormattedInfoPOST(String camera_id, String idLocalStorage, String sessionId) {
		this.camera_id = camera_id;
		this.idLocalStorage = idLocalStorage;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("camera_id", camera_id);
			jsonObject.put("idLocalStorage", idLocalStorage);
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
