/*
 * Posts a JSON body built from the session id, play session id, requested date and record flag to
 * a given URL, and returns the reply body as text. getJSONFromUrl first sends the request and
 * leaves the response stream in the static is, then reads that stream in a second step. Because
 * is, jObj and json are static, calls on different instances all share them.
 */
package com.zennetec.camera.requests;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveTo {

	/**
	 * These fields are static, so every instance shares them; when the read below fails, json is
	 * cleared to an empty string.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	JSONArray jArray;

	String sessionId;
	String sessionPlayId = ""; 
	String requestedDate = ""; 
	String record = "";
	/**
	 * The four values are stored as given and sent unchanged as the four body fields.
	 */
	public MoveTo(String sessionId, String sessionPlayId, String requestedDate, String record){
		this.sessionId = sessionId;
		this.sessionPlayId = sessionPlayId; 
		this.requestedDate = requestedDate; 
		this.record = record;
	}

	public String getJSONFromUrl(String url) {
		JSONObject obj = new JSONObject();
		is = null;

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url); 
			Log.e("log_tag ","log session from UpdateSiteMode httppost"+ httppost);
			obj.put("sessionId", sessionId);
			obj.put("session_play_id",sessionPlayId);
			obj.put("requested_date", requestedDate);
			obj.put("record", record);

			// The body is encoded as UTF-8 and labelled application/json, for example
			// {"sessionId":"s1","session_play_id":"p1","requested_date":"d","record":"r"}.
			StringEntity x = new StringEntity(obj.toString(), "UTF-8");
			x.setContentType("application/json");

			httppost.setEntity(x);
			Log.e("log_tag ","log session from UpdateSiteMode httppost.setEntity"+ httppost);
			HttpResponse httpResponse = httpClient.execute(httppost);
			HttpEntity httpEntity = httpResponse.getEntity();

			is = httpEntity.getContent(); 
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			Log.e("Buffer Error", "Error UnsupportedEncodingException " + e.toString());
		}catch(ClientProtocolException e1){
			e1.printStackTrace();
			Log.e("Buffer Error", "Error ClientProtocolException " + e1.toString());
		}catch (IOException e2) {
			e2.printStackTrace();
			Log.e("Buffer Error", "Error IOException " + e2.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any failure here, including a missing stream after a failed request, is logged and
		// json is cleared to an empty string.
		BufferedReader reader = null;
		try {
			// The reply is decoded as ISO-8859-1 through an 8-character buffer, so each byte
			// becomes one character and multi-byte UTF-8 text comes back as separate Latin-1
			// characters.
			reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets a trailing newline, so a one-line reply OK is returned as OK
				// followed by a newline.
				sb.append(line + "\n");
			}
			is.close();

			json = sb.toString();

			Log.e("log_tag 1", "log  json from UpdateSiteMode json "+json);

		} catch (Exception e) {
			json = "";
			Log.e("Buffer Error", "Error converting result " + e.toString());
		} finally {
			// Closing the reader also closes is; the else branch covers a stream that was opened
			// but never wrapped.
			try {
				if (reader != null) {
					reader.close();
				} else if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Log.e("Buffer Error", "Error closing stream " + e.toString());
			}
		}

		// Returns the text read by this call, or an empty string after any failure.
		return json;

	}


}
