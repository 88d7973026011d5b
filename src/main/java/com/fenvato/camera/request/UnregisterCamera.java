/*
 * Posts a JSON body holding a session id, a subscription id and a camera identification to a given
 * URL using the Apache HTTP client, and returns the reply body as text. The fields are filled once
 * by the constructor, and getJSONFromUrl reads them on each call. Errors while sending or reading
 * are logged and not thrown, so callers learn of failure only through the returned text.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterCamera {

		/**
		 * These fields are static, so all instances share them. getJSONFromUrl clears is and json
		 * at the start of each call, so a failed request or read returns an empty string.
		 */
		static InputStream is = null;
		static JSONObject jObj = null;
		static String json = "";
		/**
		 * These three values are the whole request body; the constructor sets them and nothing
		 * else changes them.
		 */
		String subscription_id;
	    String camera_identification;
		String sessionId;
        
        JSONArray jArray;
        
        /**
         * The parameter order is session id, camera identification, subscription id, and callers
         * must pass arguments in that order even though the fields are assigned differently.
         */
        public UnregisterCamera(String sessionId, String camera_identification, String subscription_id) {
        	this.subscription_id = subscription_id;
        	this.camera_identification = camera_identification;
        	this.sessionId = sessionId;
        }
 
        /**
         * Works in three steps: it installs the default TLS socket factory, posts the JSON body,
         * then reads the reply stream line by line into the static json string. If the post fails,
         * is stays null, and the read step then fails and is caught below.
         */
        public String getJSONFromUrl( String url) {
            is = null;
            json = "";
            DefaultHttpClient httpClient = null;
            // Making HTTP request
            try {
            	// This replaces the default socket factory for every HttpsURLConnection in the
            	// process, not just this request.
            	useDefaultTrustManagers();
                httpClient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
 
                // Building post parameters
                JSONObject json = new JSONObject();
                
                // Inside this try block json names the local JSONObject, which hides the static
                // string field. The assignment after reading writes the static field again.
                json.put("sessionId", sessionId);
              	json.put("subscription_id", subscription_id);
              	json.put("camera_identification", camera_identification);
              	
              	// The camera identification and subscription id are written to the error log on
              	// each call.
              	Log.e("UnregisterCamera", "DeleteCamera macAddress :  " + camera_identification);
				Log.e("UnregisterCamera", "DeleteCamera subscriptionId :  " + subscription_id);
              	
				// The body is encoded as UTF-8 and labelled application/json. It holds exactly the
				// three keys put above.
				StringEntity se = new StringEntity( json.toString(),"UTF-8");  
			    se.setContentType("application/json");
			    httppost.setEntity(se);
			    
			    Log.e("DeleteCameraByMac", "log session from DeleteCamera httppost.setEntity"+httppost);
			    
				// execute blocks until the server answers, so this method must run off the UI
				// thread, as UnregisterCameraRequestServer does.
				HttpResponse httpResponse = httpClient.execute(httppost);
			    HttpEntity httpEntity = httpResponse.getEntity();
			    is = httpEntity.getContent();
            }
            catch(UnsupportedEncodingException e){
                e.printStackTrace();
                Log.e("DeleteCameraByMac", "Error UnsupportedEncodingException "+ e.toString());
            }
            catch(ClientProtocolException e){
                e.printStackTrace();
                Log.e("tag_site", "Error ClientProtocolException "+e.toString());
            }
            catch(IOException e){
                e.printStackTrace();
                Log.e("tag_site", "Error IOException "+e.toString());
            }
            catch(JSONException e)
            {
            	e.printStackTrace();
            }
            try{
                // The reply bytes are decoded as ISO-8859-1 with an 8-character buffer, so
                // multi-byte UTF-8 characters come through as several separate characters.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so a one-line reply "OK" is returned as
                    // "OK\n".
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
             
            }
            catch(Exception e){
                 // This also catches a null stream after a failed request; json then stays
                 // empty.
                 Log.e("tag_site", "Error converting result "+e.toString());
             }
            finally {
                // The stream is closed here even if reading threw, which covers the path where the
                // close above was never reached.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("tag_site", "Error closing stream "+e.toString());
                    }
                }
                // Shutting down the connection manager releases the client's connections after
                // each call, because a fresh client is built every time.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
             return json;
        }
        
        
        // Installs a default TLS socket factory for HttpsURLConnection
        private static void useDefaultTrustManagers()
        {
            
		    try {
		        // Passing null key and trust managers makes the TLS context use the platform
		        // defaults. If any step throws, the error is only logged and the existing default
		        // factory stays in place.
		        SSLContext sslCtx = SSLContext.getInstance("TLS");
		        sslCtx.init(null, null, new SecureRandom());
		        HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		        Log.e("JSON Parser", "Error  " + e.toString());
		    }
        }
	}
