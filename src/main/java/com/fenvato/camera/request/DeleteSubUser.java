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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"subUser_id": id} as a UTF-8 JSON body and returns the raw reply text without parsing it.
 */
public class DeleteSubUser 
{
	 /**
	  * These fields are static, so all instances and threads share them. A call whose read fails
	  * returns an empty string.
	  */
	 static InputStream is = null;
	 static JSONObject jObj = null;
	 static String json = "";
	 String SubUserId;
	 JSONArray jArray;
	
	 public DeleteSubUser(String subUserId) {
		SubUserId = subUserId;
	}
	 

	 
	 public String getJSONFromUrl(String url) 
	 {
		 JSONObject json_sub = new JSONObject();
		 
		try{ 
		     
			     // Replaces the process-wide default socket factory for HttpsURLConnection. The
			     // DefaultHttpClient below uses its own factory.
			     useDefaultTrustManagers();
			     DefaultHttpClient httpClient = new DefaultHttpClient();
			  	 HttpPost httppost = new HttpPost(url);

			  	 
			  	 Log.e("tag_SubUser", "log session from DeleteSubUser httppost" + httppost);
	        
	   		  	 json_sub.put("subUser_id", SubUserId);
								
	   		     Log.e("SubUserId", "SubUserId :  " + SubUserId);
	   		      
	        
	   		  	StringEntity str_ = new StringEntity(json_sub.toString(), "UTF-8");
				str_.setContentType("application/json");
				httppost.setEntity(str_);
				Log.e("tag_site", "log session from DeleteSub User httppost.setEntity" + httppost);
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
			// The reply is decoded as ISO-8859-1 and read line by line. Each line is followed by
			// a line break.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
			Log.e("tag_site", "log  json from Deletesubuser json " + json);
		}
		catch (Exception e) {
			// Any failure here leaves json empty. This includes is being null
			// after a failed post.
			json = "";
			Log.e("tag_site", "Error converting result " + e.toString());
		}

		return json;
	 }

	 private static void useDefaultTrustManagers() 
		 {   
			 try 
			 {
		         // Install a TLS socket factory using the default trust managers
		         SSLContext sc = SSLContext.getInstance("TLS");
		         // Passing null key and trust managers selects the platform defaults.
		         sc.init(null, null, new SecureRandom());
		         HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		     } catch (Exception e) {
		    	 e.printStackTrace();
		    	 Log.e("JSON Parser", "Error  " + e.toString());
		     }

		}
 
}
