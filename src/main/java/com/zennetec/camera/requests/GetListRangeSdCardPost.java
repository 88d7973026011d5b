package com.zennetec.camera.requests;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a local storage command ("get_list_range") for a camera and a time span as JSON to the URL,
 * which carries the session (callers: Panel/LocalStorageCommand?sessionId=), and returns the reply
 * text. The timeline's own copy of com.fenvato.camera.request.GetListRangeSdCardPost.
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
		String json = "";
		JSONObject obj = new JSONObject();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			obj.put("camera_id", camera_id);
			obj.put("cmd_name", cmd_name);
			obj.put("startDate", startDate);
			obj.put("endDate", endDate);

			HttpPost httppost = new HttpPost(url);
			StringEntity x = new StringEntity(obj.toString(), "UTF-8");
			x.setContentType("application/json");
			httppost.setEntity(x);
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				json = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (JSONException | IOException | RuntimeException e) {
			e.printStackTrace();
			Log.e(TAG, "Error " + e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.e(TAG, "url = " + url + " json = " + json);
		return json;
	}
}
