/*
 * Posts a sub-user's id, first name, last name and email as JSON to a given URL and returns the
 * reply body as a string. getJSONFromUrl first installs a default TLS socket factory for
 * HttpsURLConnection, then builds and sends the request with the Apache client and reads the reply
 * as UTF-8 lines. Last, it closes the stream and shuts down the client's connection manager. The
 * stream and result fields are static, so all instances share them, and each call resets them
 * first.
 */
package com.fenvato.camera.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSubUserDetail {

	static InputStream is;
	static String json = "";
	String TAG = "UpdateUserDetail";
	String subUser_id ,subUser_first_name, subUser_last_name,subUser_email ;
	public UpdateSubUserDetail(String subUser_id,String subUser_first_name,String subUser_last_name,String subUser_email ){
		this.subUser_id = subUser_id;
		this.subUser_first_name = subUser_first_name;
		this.subUser_last_name = subUser_last_name;
		this.subUser_email = subUser_email ;
		
		
	}
	/**
	 * Returns the response body. On any failure it returns the empty string.
	 */
	public String getJSONFromUrl(String url) 
	{
		JSONObject jsonObject = new JSONObject();
		// Starts as null so the finally block can tell whether the client was created before a
		// failure.
		DefaultHttpClient httpClient = null;
		is = null;
		json = "";
		try 
		{	
			// Runs before the client is built. Its own failures are logged inside it and do not
			// stop the request.
			useDefaultTrustManagers();
			Log.e("urlsetiverseimage", url);
			httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);		
			
			Log.e("user_id", ""+subUser_id);
			
			// The JSON keys match the field names. A null value leaves its key out of the body.
			jsonObject.put("subUser_id", subUser_id);
			jsonObject.put("subUser_first_name", subUser_first_name);			
			jsonObject.put("subUser_last_name", subUser_last_name);
			jsonObject.put("subUser_email", subUser_email);

			Log.e(TAG, "user_id :: " + subUser_id);
			Log.e(TAG, "subUser_first_name :: " + subUser_first_name);
			Log.e(TAG, "subUser_last_name :: " + subUser_last_name);
			Log.e("subUser_email", "subUser_email :: " + subUser_email);
						
			StringEntity se = new StringEntity(jsonObject.toString(),HTTP.UTF_8);
			se.setContentType("application/json");
			httpPost.setEntity(se);
			HttpResponse  httpresponse = httpClient.execute(httpPost);
			HttpEntity httpentity = httpresponse.getEntity();
			is = httpentity.getContent();
						
		} 
		catch (UnsupportedEncodingException unsupportedEncodingException) {
			// After any of these failures is stays null, so the read below throws, is caught, and
			// json stays "".
			unsupportedEncodingException.printStackTrace();
			Log.e(TAG, "Error UnsupportedEncodingException "+unsupportedEncodingException.toString());
		} catch (ClientProtocolException clientProtocolException) {
			clientProtocolException.printStackTrace();
			Log.e(TAG, "Error ClientProtocolException "+clientProtocolException.toString());
		} catch (IOException ioException) {
			ioException.printStackTrace();
			Log.e(TAG, "Error IOException "+ioException.toString());
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		
		try 
		{
			// The reader buffers 8 chars and decodes the response as UTF-8.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) 
			{
				// readLine drops terminators, so each line gets "\n" back. A reply "a\r\nb"
				// becomes "a\nb\n".
				stringBuilder.append(line + "\n");
			}

			is.close();
			json = stringBuilder.toString();
			Log.e(TAG," json " + json);
		} 
		catch (Exception e)
		{
			Log.e(TAG,"Error converting result "+e.toString());
		}
		finally
		{
			if (is != null) {
				try {
					is.close();
				} catch (IOException closeException) {
					Log.e(TAG, "Error closing stream " + closeException.toString());
				}
			}
			// Releases the client's pooled connections. It is skipped when an exception came
			// before the client was created.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return json;

	}
	
	/**
	 * Creates a TLS SSLContext with null key and trust managers, so the platform defaults are
	 * used, and makes its socket factory the process-wide default for HttpsURLConnection. Any
	 * exception is printed and logged, not thrown.
	 */
	private static void useDefaultTrustManagers() 
	{

		try {
			SSLContext sslcontext;
			sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JSON Parser", "Error  " + e.toString());
		}
	}
}
