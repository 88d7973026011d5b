/*
 * Sends an HTTP DELETE to the URL given as the first execute argument and returns the response
 * body under the key "result". When the connection or the read fails with an IOException, it
 * returns "error ioexception" under that key instead.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class DeleteVideoClipRequestServer extends AsyncTask <String, String, HashMap<String, String>>{

	String TAG = "DeleteVideoClipRequestServer";
	
	Activity mActivity;

	@Override
	protected HashMap<String, String> doInBackground(String... url) {
		HttpURLConnection urlConnection = null;
		HashMap<String, String> result = new HashMap<String, String>();
		
		URL urlac = null;
		try {
			urlac = new URL(url[0]);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		try {
			urlConnection = (HttpURLConnection) urlac.openConnection();
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestMethod("DELETE");
			// getResponseCode sends the request. The code is only logged, and getInputStream
			// throws IOException for status 400 and above, which leads to the catch.
			Log.e("result", "result delete = " + urlConnection.getResponseCode());
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			int read;
		    char[] buff = new char[1024];
		    StringBuffer data = new StringBuffer();
		    // Appends only the count actually read each time, so a 1500-character body arrives as
		    // 1024 chars and then 476.
		    while ((read = reader.read(buff)) != -1) {
		        data.append(buff, 0, read);
		    }
		    
		    result.put("result", data.toString());
		    
		    
		} catch (IOException e){
			e.printStackTrace();
			
			result.put("result", "error ioexception");
			
			return result;
				
		} finally {
			// Disconnects on both the normal and the error return.
			if(urlConnection != null) urlConnection.disconnect();
		}
		
		return result;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
}
