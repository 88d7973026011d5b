package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a camera's video clips of one type ("USER" or "ALARM"): posts the camera, the type and
 * the session as JSON (callers: SDK_V2/getListVideoClip) and returns the reply text.
 */
public class GetListVideoClipPost {

	String TAG = "GetListVideoClipPost";
	String idAbtObject;
	String type;
	String sessionId;

	public GetListVideoClipPost(String idAbtObject, String type, String sessionId) {
		this.idAbtObject = idAbtObject;
		this.type = type;
		this.sessionId = sessionId;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("idAbtObject", idAbtObject);
			jsonObject.put("type", type);
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
