/*
 * Posts one add-camera request as JSON and returns the server's reply as a string. getJSONFromUrl
 * builds the body from the five constructor fields and sends it as a DefaultHttpClient POST. It
 * then reads the response stream line by line into the static json field and returns that field,
 * which every instance shares.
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

public class AddCamera {
	
	/**
	 * Static, so one stream slot serves every instance and call; getJSONFromUrl nulls it first so
	 * a stream from an earlier call is not reread.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	 JSONArray jArray = null;
	String SubUserId;
	
	private String cameraName,abtTypeId,timeZoneID,macAddress,idUsers;
	
	public AddCamera(String cameraName,String abtTypeId,String timeZoneID,String macAddress,String idUsers) {
		this.cameraName = cameraName;
		this.abtTypeId = abtTypeId;
		this.timeZoneID = timeZoneID;
		this.macAddress = macAddress;
		this.idUsers = idUsers;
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
			
	         Log.e("AddCamera", "log session from DeleteSubUser httppost" + httppost);
	         Log.e("AddCamera: ", "cameraName: " + cameraName);
	         Log.e("AddCamera: ", "macAddress: " + macAddress);
	         Log.e("AddCamera: ", "timeZoneID: " + timeZoneID);
	         Log.e("AddCamera: ", "abtTypeId: " + abtTypeId);
	         Log.e("AddCamera: ", "idUsers: " + idUsers);
	        
	         // Android's org.json removes a key when put is given null, so any null constructor
	         // field is absent from the body.
	         sendObject.put("cameraName", cameraName);
	         sendObject.put("macAddress", macAddress);
	         sendObject.put("TimeZoneId", timeZoneID);
	         sendObject.put("AbttypeId" , abtTypeId);
	         sendObject.put("idUsers" , idUsers);
				
			StringEntity oParam = new StringEntity(sendObject.toString(),HTTP.UTF_8);
			  
			  // Replaces the text/plain type set by the StringEntity constructor; the body bytes
			  // stay UTF-8 while the header no longer names a charset.
			  oParam.setContentType("application/json");
			  httppost.setEntity(oParam);  
			  
			  Log.e("AddCamera", "log session from DeleteSub User httppost.setEntity" + httppost);
	          
	          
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
			Log.e("AddCamera", "Error IOException " + e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}   
        try {          
        	  
              // ISO-8859-1 maps each byte to one char, and the 8-char buffer only limits how much
              // is read at a time. If the request failed, is is still null here, and the exception
              // this causes falls to the catch below.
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

              Log.e("AddCamera", "log  json from Deletesubuser json " + json);
              
              
      } catch (Exception e) {
          Log.e("AddCamera", "Error converting result " + e.toString());
      } finally {
          // Closes the stream when reading stopped part way through.
          if (is != null) {
              try {
                  is.close();
              } catch (IOException e) {
                  Log.e("AddCamera", "Error closing stream " + e.toString());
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
