/*
 * Asks the server to start a password reset for an email, optionally with an app name, and reduces
 * the JSON reply to a map. doInBackground posts through AskForPasswordResetPost. It then reads
 * "code" and "message" from whichever of the top-level "data" or "errors" entries is present. The
 * map does not record which of the two keys carried them.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AskForPasswordReset extends AsyncTask<String, String,HashMap<String, String> > {
	Activity mActivity;
	String TAG = "AskForPasswordReset";
	String email,appName;
	public static ArrayList<String> message;
	private ProgressDialog dialog;

	/**
	 * appName stays null with this constructor and is passed on as null.
	 */
	public AskForPasswordReset(Activity mActivity, String email,ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.email = email;
		this.dialog = dialog;
		
	}
	
	public AskForPasswordReset(Activity mActivity, String email, String appName,ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.email = email;
		this.appName = appName;
		this.dialog = dialog;
		
	}

    @Override
    protected void onPreExecute() {
    	
		if( !mActivity.isFinishing()&&dialog!=null ){
		
			if( !dialog.isShowing()){
				dialog.show();
	        	}
		}
    }

	@Override
	protected HashMap<String, String> doInBackground(String... urls) {
	
		HashMap<String, String> reMap = new HashMap<String, String>();

		
		AskForPasswordResetPost pd = new AskForPasswordResetPost(email,appName);
		String jsonstr = pd.getJSONFromUrl(urls[0]);
		Log.e(TAG, "jsonstr = " + jsonstr);
		// The local message shadows the static list of the same name, so that list is left
		// unchanged here.
		String Result = null,message = null;
		int codeInt = -1;
		Log.e(TAG, jsonstr);
		try {

			JSONObject jo = new JSONObject(jsonstr);

			if (jo.has("data")) {
				// getString turns a nested object into its JSON text, which is parsed again. For
				// example, {"errors":{"code":404,"message":"Unknown"}} gives code "404" and
				// message "Unknown".
				Result = jo.getString("data");
				Log.e(TAG, "Result = " + Result);
				JSONObject jsonObj = new JSONObject(Result);
				if (jsonstr != null) {
				 
					codeInt = jsonObj.getInt("code");
					message =jsonObj.getString("message");
					
					// Both puts follow both reads, so a missing code or message leaves the map
					// empty rather than half filled. A reply with neither key, or with bad JSON,
					// also gives an empty map.
					reMap.put("code", String.valueOf(codeInt));
					reMap.put("message", message);
					 
				}
			} else if (jo.has("errors")) {
			
				Result = jo.getString("errors");
				Log.e(TAG, "Result = " + Result);
				JSONObject jsonObj = new JSONObject(Result);
				if (jsonstr != null) {
				 
					codeInt = jsonObj.getInt("code");
					message =jsonObj.getString("message");
					reMap.put("code", String.valueOf(codeInt));
					reMap.put("message", message);
					 
				}
			
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			
		}
			
		

		return reMap;

	}

}
