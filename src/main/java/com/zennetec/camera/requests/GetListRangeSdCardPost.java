package com.zennetec.camera.requests;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * POSTs a local-storage command for one camera and a date range (epoch seconds) as a JSON body and
 * returns the raw reply text, or "" when the request fails.
 */
public class GetListRangeSdCardPost {

	String camera_id, cmd_name, startDate, endDate;

	public GetListRangeSdCardPost(String camera_id, String cmd_name, String startDate, String endDate) {
		this.camera_id = camera_id;
		this.cmd_name = cmd_name;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public String getJSONFromUrl(String url) {
		String json = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("camera_id", camera_id);
			obj.put("cmd_name", cmd_name);
			obj.put("startDate", startDate);
			obj.put("endDate", endDate);

			StringEntity x = new StringEntity(obj.toString(), "UTF-8");
			x.setContentType("application/json");
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(x);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httppost);

			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			reader.close();
			json = sb.toString();
		} catch (Exception e) {
			Log.e("GetListRangeSdCardPost", "Error " + e.toString());
		}
		return json;
	}
}
