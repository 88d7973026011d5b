/*
 * Sends a site's alarm mode to a server and returns the raw reply text. The constructor stores the
 * session id, site id and mode. getJSONFromUrl packs these into a JSON object, posts it with the
 * Apache HTTP client, then reads the reply stream into a string. The stream and the result string
 * are static fields, so every instance shares them, and each call resets both before it starts.
 */
package com.fenvato.camera.request;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSiteMode {
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	JSONArray jArray;
	String sessionId, siteId, siteMode;
	/**
	 * The second argument is stored as siteId, which is later sent under the key id_site.
	 */
	public UpdateSiteMode(String sessionId,String sideId,String siteMode){
		this.sessionId = sessionId;
		this.siteId = sideId;
		this.siteMode = siteMode;
	}
	/**
	 * Returns the response body. json is reset at the start, so on any failure it returns the
	 * empty string.
	 */
	public String getJSONFromUrl(String url) 
	{
		JSONObject jsonObject = new JSONObject();
		json = "";
		is = null;
		try 
		{	
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);		
			// These three keys form the whole request body, e.g.
			// {"sessionId":"s1","id_site":"7","site_alarm_mode":"1"}. A null argument leaves its
			// key out, because org.json's put with a null value removes the key.
			jsonObject.put("sessionId",sessionId);			
			jsonObject.put("id_site",siteId);
			jsonObject.put("site_alarm_mode",siteMode);
			
			// The body is encoded as UTF-8 and labelled application/json so the server parses it
			// as JSON.
			StringEntity se = new StringEntity(jsonObject.toString(),HTTP.UTF_8);
			se.setContentType("application/json");
			httpPost.setEntity(se);
			HttpResponse  httpresponse = httpClient.execute(httpPost);
			HttpEntity httpentity = httpresponse.getEntity();
			is = httpentity.getContent();
						
		} 
		catch (UnsupportedEncodingException unsupportedEncodingException) {
			// Every catch here only logs. is stays null, so the read step below throws on it and
			// that error is caught too, leaving json as "".
			unsupportedEncodingException.printStackTrace();
			Log.e("tag_site", "Error UnsupportedEncodingException "+unsupportedEncodingException.toString());
		} catch (ClientProtocolException clientProtocolException) {
			clientProtocolException.printStackTrace();
			Log.e("tag_site", "Error ClientProtocolException "+clientProtocolException.toString());
		} catch (IOException ioException) {
			ioException.printStackTrace();
			Log.e("tag_site", "Error IOException "+ioException.toString());
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		
		try 
		{
			// ISO-8859-1 maps each reply byte to exactly one char. If is is null, building the
			// reader throws and the catch leaves json empty.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) 
			{
				// readLine strips line endings, so "\n" is added back. A reply "{\"ok\":1}\r\n"
				// comes out as "{\"ok\":1}\n", and a non-empty result always ends in a newline.
				stringBuilder.append(line + "\n");
			}

			is.close();
			json = stringBuilder.toString();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("tag_site", "Error converting result "+e.toString());
		}
		finally
		{
			// This covers a read that threw before the close inside the try. On success the stream
			// is simply closed a second time.
			if (is != null) {
				try {
					is.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
		}
		return json;

	}
}
