package com.fenvato.camera.request;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The HTTP part of the request helpers of this package (OpenSessionPost, SetTimeZone, PTZCommand
 * ...): posts a JSON body and reads the reply, as UpdateSiteMode and UpdateSubUserDetail do.
 */
final class PostJson {

	private PostJson() {
	}

	/**
	 * Posts body as application/json (UTF-8) to url and returns the reply body whatever the HTTP
	 * status, so an error reply ({"errors":{...}}) reaches the caller as text. Returns "" when no
	 * reply was read (no connection, bad URL).
	 */
	static String post(String url, JSONObject body, String tag) {
		String json = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity se = new StringEntity(body.toString(), HTTP.UTF_8);
			se.setContentType("application/json");
			httpPost.setEntity(se);
			HttpResponse httpresponse = httpClient.execute(httpPost);
			HttpEntity httpentity = httpresponse.getEntity();
			if (httpentity != null) {
				json = EntityUtils.toString(httpentity, HTTP.UTF_8);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			Log.e(tag, "Error " + e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.e(tag, "url = " + url + " json length = " + (json == null ? 0 : json.length()));
		return json;
	}
}
