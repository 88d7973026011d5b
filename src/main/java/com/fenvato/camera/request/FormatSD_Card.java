/*
 * Sends a format command for a camera's local storage through FormatSD_CardPost, passing the
 * camera id, command name, storage id and session id. The JSON reply is reduced to a single
 * "result" entry of "success" or "error".
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FormatSD_Card extends AsyncTask<String, String, HashMap<String, String>> {

	String TAG = "FormatSD_Card";
	
	Activity mActivity;
	
	private ProgressDialog dialog;

	String camera_id;
	String cmd_name;
	String idLocalStorage;
	String sessionId;

	public static ArrayList<String> message;
	
	public FormatSD_Card(final Activity activity, String cmdId_camera_id, String cmd_name, String format_cmd_idLocalStorage, String sessionId){
		
		mActivity = activity;
		
		camera_id = cmdId_camera_id;
		this.cmd_name = cmd_name;
		idLocalStorage = format_cmd_idLocalStorage;
		this.sessionId = sessionId;
	}
	
	@Override
	protected void onPreExecute(){
		if(dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
    protected HashMap<String, String> doInBackground(String... url) {
        HashMap<String, String> result = new HashMap<String, String>();
        
        FormatSD_CardPost viewDelete = new FormatSD_CardPost (camera_id, cmd_name, idLocalStorage, sessionId);	
		String jsonResult = viewDelete.getJSONFromUrl(url[0]);
		try {
			JSONObject json = new JSONObject (jsonResult);
			// Only a success field equal to "1", ignoring case, counts as success. For example,
			// {"success":1} gives "success", while {"success":0}, a missing field or an
			// unparseable reply all give "error".
			if (json.has("success")){
				if (json.getString("success").equalsIgnoreCase("1")){
					result.put("result", "success");
				}else
					result.put("result", "error");
			}else
				result.put("result", "error");
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			result.put("result", "error");
		}

        return result;
    }
	
}
