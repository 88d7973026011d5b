/*
 * Posts a paged alarm query for one site and date range as JSON and returns the raw response text.
 * getJSONFromUrl first installs a default TLS socket factory. It then sends id_site, start_date,
 * end_date, page_number and isMobile through Apache DefaultHttpClient and reads the body line by
 * line. The response text and stream live in static fields shared by every instance, so calls on
 * different threads can overwrite each other's result. Errors are logged and never thrown to the
 * caller.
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
import org.json.JSONException;
import org.json.JSONObject;

public class GetListAlarms {
	
	String siteId;
	
	int pageNumber ;
	
	String datedebut, datefin;
	
	String langue;
	
	/**
	 * Static, so every instance and call shares it. It is reset at the start of each call, so a
	 * call whose read fails returns "".
	 */
	static String json = "";
	
	/**
	 * Reset to null on each call. If the request fails, the read step then fails inside its own
	 * catch instead of reading a stream left from an earlier call.
	 */
	static InputStream is = null;

	/**
	 * Dates are passed through unchanged as strings, while pagenum is sent as a JSON number.
	 */
	public GetListAlarms(String idsite, String datedebut1, String datefin1, int pagenum) {
		
		this.siteId= idsite;
		this.datedebut= datedebut1;
		this.datefin= datefin1;
		this.pageNumber = pagenum;
		
	}
	public String getJSONFromUrl(String URL_TO_GET_ALL_SITES_LIST) {
		JSONObject jsonObject = new JSONObject();
		json = "";
		is = null;
		try {
			// Making HTTP request 
			DefaultHttpClient httpClient = null;
			// Called on every request; it resets the process-wide default factory that
			// HttpsURLConnection uses.
			useDefaultTrustManagers();
			httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL_TO_GET_ALL_SITES_LIST);
			Log.e("log_tag ", "log session from GetListAlarms httppost"+ httppost.toString());
			jsonObject.put("id_site", siteId);
			jsonObject.put("start_date", datedebut);
			jsonObject.put("end_date", datefin);
			jsonObject.put("page_number", pageNumber);
			// Always sent as the number 1, whatever the caller.
			jsonObject.put("isMobile", 1);
			
			Log.e("tag_test", "numPage from GetListAlarms GetListAlarms  " + pageNumber);
			Log.e("tag_test", "timeseconde from  GetListAlarms  " + datedebut);
			Log.e("tag_test", "Datefin from  GetListAlarms  " + datefin);
			Log.e("tag_test", "valueSiteId from GetListAlarms  " + siteId);
			Log.e("tag_test", "isMobile from GetListAlarms  " + 1);
			
			// The body is JSON text encoded as UTF-8 and marked application/json.
			StringEntity se = new StringEntity(jsonObject.toString(),
					"UTF-8");
			se.setContentType("application/json");
			
			httppost.setEntity(se);
			
			
			
			Log.e("log_tag ", "log session from GetListAlarms httppost.setEntity" + httppost.toString());
			// The HTTP status is not inspected; whatever body the server returns is read as the
			// result.
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			is = httpEntity.getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("Buffer Error", "Error UnsupportedEncodingException "
					+ e.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("Buffer Error", "Error ClientProtocolException "
					+ e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Buffer Error", "Error IOException " + e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try{
            // The response is decoded as UTF-8, like the request body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line terminators and each line gets "\n" back, so the result always
            // ends in a newline, for example a one-line reply {"a":1} becomes {"a":1}\n.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            Log.e("log_tag 1", "log  json from GetListAlarms json " + json);
        }catch(Exception e){
            Log.e("Buffer Error", "Error converting result "+e.toString());
        } finally {
            // Also covers the path where readLine throws before the close above is reached.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("Buffer Error", "Error closing stream " + e.toString());
                }
            }
        }
     return json;
	}
	


	  /**
     * Installs a default TLS socket factory for HttpsURLConnection.
     */
    private static void useDefaultTrustManagers() {
        try { 
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform's default managers.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
             e.printStackTrace();
             Log.e("JSON Parser", "Error  "
                 + e.toString());
        }
    }
	
}
