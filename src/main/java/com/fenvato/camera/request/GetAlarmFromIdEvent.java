/*
 * Fetches one alarm event in the background and flattens it into a string map. doInBackground
 * sends idEvent and idAbtObject through GetAlarmFromIdEventPost to the URL given as the first
 * execute argument, then parses the reply. When the reply has a "data" key, that value is parsed
 * again as its own JSON object and its fields are copied into the map next to the top-level
 * "http-code". An "errors" reply yields null, and a reply with neither key yields an empty map.
 */
package com.fenvato.camera.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmFromIdEvent extends AsyncTask<String, String, HashMap<String, String>>{

	Context mActivity;
	private ProgressDialog dialog;
	
	String TAG = "GetAlarmFromIdEvent";
	
	String idEvent, idAbtObject;
	
	public static ArrayList<String> message;
	
	public GetAlarmFromIdEvent(Context activity, String idEvent, String idAbtObject){
		mActivity = activity;
		this.idEvent = idEvent;
		this.idAbtObject = idAbtObject;
	}
	
	@Override
    protected void onPreExecute() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        
    }
	
	@Override
	protected HashMap<String, String> doInBackground(String... url) {
		
		HashMap<String, String> mapParam = new HashMap<String, String>();
		
		// url[0] is the endpoint; the two ids from the constructor become the request, and the
		// reply comes back as raw text.
		String jsonstr = new GetAlarmFromIdEventPost(idEvent, idAbtObject).getJson(url[0]);
		Log.e(TAG, "jsonstr = "+jsonstr);
        
		Log.e(TAG, jsonstr);
		try
		{
			JSONObject jsonObj;
			jsonObj = new JSONObject(jsonstr);

			if(jsonObj.has("data"))
			{
				// "data" holds the event as a JSON string
				String result = jsonObj.getString("data");
				Log.e(TAG, "Result = "+result);
				// The event sits inside "data" as text, so it needs a second parse; keys are then
				// read from dataObj, not jsonObj.
				JSONObject dataObj = new JSONObject(result);
				
				if(jsonstr != null)
				{
					// Each getString or getInt throws JSONException on a missing key, which jumps
					// to the catch and returns the map filled so far. For example, if "pic_mini"
					// is absent the caller receives 7 entries, http-code through id_event, instead
					// of null.
					mapParam.put("http-code", String.valueOf(jsonObj.getInt("http-code")));
					mapParam.put("camera_id", dataObj.getString("camera_id"));
					mapParam.put("date_event", dataObj.getString("date_event"));
					mapParam.put("date_event_long", dataObj.getString("date_event_long"));
					mapParam.put("description", dataObj.getString("description"));
					mapParam.put("event", dataObj.getString("event"));
					mapParam.put("id_event", dataObj.getString("id_event"));
					mapParam.put("pic_mini", dataObj.getString("pic_mini"));
					mapParam.put("pic_normal", dataObj.getString("pic_normal"));
					mapParam.put("thumbnail_snapshot", dataObj.getString("thumbnail_snapshot"));
					mapParam.put("type_event", dataObj.getString("type_event"));
					mapParam.put("snapshot", dataObj.getString("snapshot"));
					mapParam.put("video_clip_id", dataObj.getString("video_clip_id"));
					mapParam.put("video", dataObj.getString("video"));
					mapParam.put("thumbnail_video", dataObj.getString("thumbnail_video"));
					// The timezone variants are optional: when the server omits them the key is
					// simply not in the map, so readers get null from get.
					if(dataObj.has("date_event_tz"))
						mapParam.put("date_event_tz", dataObj.getString("date_event_tz"));
					if(dataObj.has("date_event_long_tz"))
						mapParam.put("date_event_long_tz", dataObj.getString("date_event_long_tz"));
					
					// Unlike the timezone keys, both classifier flags are always put, with a null
					// value when the server omits them, so containsKey is true even then.
					if(dataObj.has("changeClassifierResultEnabled"))
					{
						if(dataObj.get("changeClassifierResultEnabled") != null)
							mapParam.put("changeClassifierResultEnabled", dataObj.getString("changeClassifierResultEnabled"));
						else
							mapParam.put("changeClassifierResultEnabled", null);
					}
					else
					{
						mapParam.put("changeClassifierResultEnabled", null);
					}
					
					if(dataObj.has("isClassifierEnabled"))
					{
						if(dataObj.get("isClassifierEnabled") != null)
							mapParam.put("isClassifierEnabled", dataObj.getString("isClassifierEnabled"));
						else
							mapParam.put("isClassifierEnabled", null);
					}
					else
					{
						mapParam.put("isClassifierEnabled", null);
					}

					Log.e("notif_test", "GetAlarmfromId date_event_tz = "+mapParam.get("date_event_tz")+"\tdate_event = "+mapParam.get("date_event"));
				}
			}
			else if(jsonObj.has("errors"))
			{
				String result = jsonObj.getString("errors");
				Log.e(TAG, "Result = "+result);
				new JSONObject(result);
				
				if(jsonstr != null)
				{
					return null;
				}
			}
		}
		catch (JSONException e)
		{
			Log.e("GetAlarmFromIdEvent", "JSONException = "+e.toString());
			e.printStackTrace();
		}
		// A reply carrying neither "data" nor "errors" reaches here with an empty map.
		Log.e("GetAlarmFromIdEvent", "final message = "+mapParam);
		return mapParam;
	}

}
