package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a camera's four motion detection rectangles, each "x0,y0,x1,y1:sensitivity" (callers:
 * SDK_V2/cameraSetSettings): posts them as JSON under rect1_info..rect4_info, the keys
 * cameraGetSettings is read back with, and returns the reply text.
 */
public class SetMotionDetectionZoneNew {

	String TAG = "SetMotionDetectionZoneNew";
	String sessionId;
	String cameraId;
	String rect1_info;
	String rect2_info;
	String rect3_info;
	String rect4_info;

	public SetMotionDetectionZoneNew(String sessionId, String cameraId, String rect1_info, String rect2_info, String rect3_info, String rect4_info) {
		this.sessionId = sessionId;
		this.cameraId = cameraId;
		this.rect1_info = rect1_info;
		this.rect2_info = rect2_info;
		this.rect3_info = rect3_info;
		this.rect4_info = rect4_info;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJson(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("cameraId", cameraId);
			jsonObject.put("rect1_info", rect1_info);
			jsonObject.put("rect2_info", rect2_info);
			jsonObject.put("rect3_info", rect3_info);
			jsonObject.put("rect4_info", rect4_info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
