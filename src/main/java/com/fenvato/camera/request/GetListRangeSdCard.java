/*
 * Asks a server about SD card recordings for one camera, command and date range, and reduces the
 * reply to a map whose "result" key is "success" or "error". GetListRangeSdCardPost is built from
 * the constructor's values and does the actual request, and doInBackground only interprets its
 * JSON reply.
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

public class GetListRangeSdCard extends AsyncTask<String, String, HashMap<String, String>> {
	private ProgressDialog dialog;
	String camera_id,cmd_name,startDate,endDate;
	String TAG="GetListRangeSdCard";
	Activity mActivity;
	static public ArrayList<String> message;

	public GetListRangeSdCard(Activity activity, String camera_id, String cmd_name,String startDate,String endDate) {
		this.mActivity = activity;
		this.camera_id=camera_id;
		this.cmd_name=cmd_name;
		this.startDate=startDate;
		this.endDate=endDate;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		// params[0] is the URL; the camera id, command name and dates travel in the post object.
		GetListRangeSdCardPost message_send = new GetListRangeSdCardPost(camera_id,cmd_name,startDate,endDate);
		String jsonstr = message_send.getJSONFromUrl(params[0]);
		Log.i(TAG,"jsonstr = "+jsonstr);
		HashMap<String,String> result=new HashMap<String, String>();
		try{
			JSONObject json=new JSONObject(jsonstr);
			if(json.has("success")){
				String state=json.getString("success");
				// The value is compared as text, so "success":1 and "success":"1" both count,
				// while "0" or a missing key give "error".
				if(state.equalsIgnoreCase("1")){
					result.put("result","success");
				
				}
				else{
					result.put("result","error");
					return result;
				}
			}
			else{
				result.put("result","error");
				return result;
			}
		}catch (JSONException e) {
			e.printStackTrace();
			result.put("result", "error");

		}
		return result;
	}
}
