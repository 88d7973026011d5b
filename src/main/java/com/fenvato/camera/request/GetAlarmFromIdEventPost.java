package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for one alarm event: posts the event id and the camera as JSON to the URL, which carries the
 * session (callers: SDK_V2/GetAlarmFromIdEvent?sessionId=), and returns the reply text.
 */
public class GetAlarmFromIdEventPost {

	String TAG = "GetAlarmFromIdEventPost";
	String idEvent;
	String idAbtObject;

	public GetAlarmFromIdEventPost(String idEvent, String idAbtObject) {
		this.idEvent = idEvent;
		this.idAbtObject = idAbtObject;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJson(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("idEvent", idEvent);
			jsonObject.put("idAbtObject", idAbtObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
