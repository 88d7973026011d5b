package com.fenvato.camera.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"id_site": id, "enable_alarm_schedule": value} as a UTF-8 JSON body and returns the raw
 * reply text.
 */
public class DisableAlarmScedule 
{
	 /**
	  * These fields are static and shared across instances. json keeps the last reply; a failed
	  * read returns an empty string.
	  */
	 static InputStream is = null;
	 static JSONObject jObj = null;
	 static String json = "";
	 String siteId, alarmSchedule;
	 JSONArray jArray;
		
	 public DisableAlarmScedule(String id, String enableAlarmSchedule) {
		siteId = id;
		alarmSchedule = enableAlarmSchedule;
	}
	 public String getJSONFromUrl(String url) 
	{
		is = null;
		JSONObject json_site = new JSONObject();
		try{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		    json_site.put("id_site", siteId);
		    // Both values are sent as the strings the caller passed; no conversion is done.
		    json_site.put("enable_alarm_schedule", alarmSchedule);
			
			StringEntity str_ = new StringEntity(json_site.toString(), "UTF-8");
			str_.setContentType("application/json");
			httppost.setEntity(str_);
			is = httpClient.execute(httppost).getEntity().getContent();   
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("tag_site", "Error UnsupportedEncodingException " + e.toString());
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("tag_site", "Error ClientProtocolException " + e.toString());
		}
		catch (IOException e) {
			e.printStackTrace();
			Log.e("tag_site", "Error IOException " + e.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The reply is decoded as ISO-8859-1. Each line is followed by a line break.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
		}
		catch (Exception e) {
			// Failures, including a null stream after a failed post, leave json empty.
			json = "";
			e.printStackTrace();
			Log.e("tag_site", "Error converting result " + e.toString());
		}
		return json;
	}
}
