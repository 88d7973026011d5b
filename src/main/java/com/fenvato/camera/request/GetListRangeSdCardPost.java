package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local storage command ("get_list_range") for a camera and a time span as JSON to the URL,
 * which carries the session (callers: Panel/LocalStorageCommand?sessionId=), and returns the
 * reply text.
 */
public class GetListRangeSdCardPost {

	String TAG = "GetListRangeSdCardPost";
	String camera_id;
	String cmd_name;
	String startDate;
	String endDate;

	public GetListRangeSdCardPost(String camera_id, String cmd_name, String startDate, String endDate) {
		this.camera_id = camera_id;
		this.cmd_name = cmd_name;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("camera_id", camera_id);
			jsonObject.put("cmd_name", cmd_name);
			jsonObject.put("startDate", startDate);
			jsonObject.put("endDate", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
