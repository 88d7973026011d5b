/*
 * Posts one add-camera request, carrying a session id, as JSON and returns the server's reply as a
 * string. getJSONFromUrl builds the body from the seven constructor fields and sends it as a
 * DefaultHttpClient POST. It then reads the response stream line by line into the static json
 * field and returns that field, which every instance shares, as it does the stream field.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCameraNew {
	
	/**
	 * Static, so one stream slot serves every instance and call; getJSONFromUrl nulls it first so
	 * a stream from an earlier call is not reread.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	JSONArray jArray = null;
	String SubUserId;
	
	private String api_key,cameraName,subscription_type,timeZoneID,macAddress,user_id,site_id;
	
	public AddCameraNew(String api_key,String cameraName,String subscription_type,String timeZoneID,String macAddress,String user_id,String site_id) {
		this.api_key = api_key;
		this.cameraName = cameraName;
		this.macAddress = macAddress;
		this.timeZoneID = timeZoneID;
		this.subscription_type = subscription_type;
		this.user_id = user_id;
		this.site_id = site_id;
	}


	/**
	 * Returns the response body as text. json is reset at the start and only set after a full
	 * read, so if the request or the read throws, this returns "".
	 */
	public String getJSONFromUrl(String processURL) {
		
		JSONObject sendObject = new JSONObject();
		json = "";
		is = null;
		
		
		try {
			// Runs on every call and replaces the process-wide HttpsURLConnection default before
			// the request is built.
			useDefaultTrustManagers();
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(processURL);
			
	         Log.e("AddCameraNew", "log session from DeleteSubUser httppost" + httppost);
	         // Only whether a session id is present is logged: "<hidden>" when one is set and
	         // "null" when not.
	         Log.e("AddCameraNew: ", "sessionId: " + (api_key != null ? "<hidden>" : null));
	         Log.e("AddCameraNew: ", "cameraName: " + cameraName);
	         Log.e("AddCameraNew: ", "macAddress: " + macAddress);
	         Log.e("AddCameraNew: ", "timeZoneID: " + timeZoneID);
	         Log.e("AddCameraNew: ", "subscription_type: " + subscription_type);
	         Log.e("AddCameraNew: ", "user_id: " + user_id);
	         Log.e("AddCameraNew: ", "site_id: " + site_id);
	         // The body keys differ from the field names: api_key is sent as "sessionId" and
	         // macAddress as "camera_identification". With org.json a null value removes the key,
	         // so null fields are absent from the body.
	         sendObject.put("sessionId", api_key);
	         sendObject.put("camera_name", cameraName);
	         sendObject.put("camera_identification", macAddress);
	         sendObject.put("time_zone_id", timeZoneID);
	         sendObject.put("subscription_type" , subscription_type);
	         sendObject.put("user_id" , user_id);
	         sendObject.put("site_id" , site_id);
				
			StringEntity oParam = new StringEntity(sendObject.toString(),HTTP.UTF_8);
			  
			  // Replaces the text/plain type set by the StringEntity constructor; the body bytes
			  // stay UTF-8 while the header no longer names a charset.
			  oParam.setContentType("application/json");
			  httppost.setEntity(oParam);  
			  
			  Log.e("AddCameraNew", "log session from DeleteSub User httppost.setEntity" + httppost);
	          
	          
	          // No status code is checked, so an error reply's body is read and returned the same
	          // way as a success.
	          HttpResponse httpResponse = httpClient.execute(httppost);
	          
	          HttpEntity httpEntity = httpResponse.getEntity();
	          
	          is = httpEntity.getContent();   

			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("AddCamera", "Error UnsupportedEncodingException " + e.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("AddCamera", "Error ClientProtocolException " + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("AddCameraNew", "Error IOException " + e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}   
        try {          
        	  
              // ISO-8859-1 maps each byte to one char. If the request failed, is is still null
              // here, and the exception this causes falls to the catch below, leaving json as "".
              BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);            
              StringBuilder sb = new StringBuilder();
              String line = null;
              while ((line = reader.readLine()) != null) {
                  // readLine strips line endings and a "\n" is appended after every line, so a
                  // body of {"ok":1} comes back as {"ok":1}\n.
                  sb.append(line + "\n");
              }
               
              is.close();
              json = sb.toString();       

              Log.e("AddCameraNew", "log  json from Deletesubuser json " + json);
              
              
      } catch (Exception e) {
          Log.e("AddCameraNew", "Error converting result " + e.toString());
      } finally {
          // Closes the stream when reading stopped part way through.
          if (is != null) {
              try {
                  is.close();
              } catch (IOException e) {
                  Log.e("AddCameraNew", "Error closing stream " + e.toString());
              }
          }
      }
		
		 
		return json;
		}
	
	/**
	 * Any error here is only logged, so the POST still goes ahead afterwards.
	 */
	private static void useDefaultTrustManagers() {
		// Installs a default TLS socket factory backed by the platform trust managers

		try {

			SSLContext sc = SSLContext.getInstance("TLS");

			sc.init(null, null, new SecureRandom());

			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (Exception e) {

			e.printStackTrace();

			Log.e("JSON Parser", "Error  " + e.toString());

        
	}

}
}
