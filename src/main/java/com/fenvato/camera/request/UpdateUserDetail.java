/*
 * Posts a user's id, first name, last name and email as JSON to a given URL and returns the reply
 * body as a string. getJSONFromUrl installs a default TLS socket factory for HttpsURLConnection,
 * sends the request with the Apache client and reads the reply as UTF-8 lines. It then closes the
 * stream and shuts down the client. The stream and result are static fields shared by all
 * instances, and each call resets both before it starts.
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

public class UpdateUserDetail {

	static InputStream is;
	static String json = "";
	String TAG = "UpdateUserDetail";
	String user_id ,user_first_name, user_last_name,user_email ;
	public UpdateUserDetail(String user_id,String user_first_name,String user_last_name,String user_email ){
		this.user_id = user_id;
		this.user_first_name = user_first_name;
		this.user_last_name = user_last_name;
		this.user_email = user_email ;
		
		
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
		// The client is created before the try, so the finally block can shut it down without a
		// null check, even when the request fails.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try 
		{	
			// Its own exceptions are logged inside it, so the request goes ahead either way.
			useDefaultTrustManagers();
			Log.e("urlsetiverseimage", url);
			HttpPost httpPost = new HttpPost(url);		
			
			Log.e("user_id", ""+user_id);
			
			// The keys match the field names. A null value drops its key from the body.
			jsonObject.put("user_id", user_id);
			jsonObject.put("user_first_name", user_first_name);			
			jsonObject.put("user_last_name", user_last_name);
			jsonObject.put("user_email", user_email);
			

			Log.e(TAG, "user_id :: " + user_id);
			Log.e(TAG, "user_first_name :: " + user_first_name);
			Log.e(TAG, "user_last_name :: " + user_last_name);
			Log.e(TAG, "user_email :: " + user_email);
						
			StringEntity se = new StringEntity(jsonObject.toString(),HTTP.UTF_8);
			se.setContentType("application/json");
			httpPost.setEntity(se);
			HttpResponse  httpresponse = httpClient.execute(httpPost);
			HttpEntity httpentity = httpresponse.getEntity();
			is = httpentity.getContent();
						
		} 
		catch (UnsupportedEncodingException unsupportedEncodingException) {
			// Each of these leaves is null. The read below then throws, is caught, and json stays
			// "".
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
				// readLine removes terminators, so "\n" is appended. A reply "x\r\ny" becomes
				// "x\ny\n".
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
			// Closes the stream when reading threw before its own close, then releases the
			// client's connections.
			try {
				if (is != null) is.close();
			} catch (IOException ioException) {
				Log.e(TAG, "Error closing stream " + ioException.toString());
			}
			httpClient.getConnectionManager().shutdown();
		}
		return json;

	}
	
	/**
	 * Builds a TLS SSLContext with null key and trust managers, so platform defaults apply, and
	 * sets its socket factory as the default for HttpsURLConnection. Exceptions are printed and
	 * logged only.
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
