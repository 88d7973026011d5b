package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a talk-to-camera audio session: posts the camera and the session as JSON (callers:
 * CameraRegister/OpenSessionAudioToCamera) and returns the reply text, which names the audio
 * session and the websocket server to send to.
 */
public class SendAudioTocamWebSocket {

	String TAG = "SendAudioTocamWebSocket";
	String idAbtObject;
	String sessionId;

	public SendAudioTocamWebSocket(String idAbtObject, String sessionId) {
		this.idAbtObject = idAbtObject;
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
			jsonObject.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
