/*
 * Requests a camera's settings through GetMotionDetectionZone, using the session and camera id,
 * and flattens the flags of the "data" object into a list of Booleans whose positions carry
 * meaning. The list is also kept in the static capabilitiesList, so the last result stays readable
 * after the task ends. Each run replaces it with a new list.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraGetSettingsCapabilities extends AsyncTask<String, String, ArrayList<Boolean>> {

	Activity mActivity;
	String sessionId;
	String cameraId;

	String TAG = "CameraGetSettingsCapabilities";
	public static ArrayList<Boolean> capabilitiesList;

	public CameraGetSettingsCapabilities(Activity mActivity,
			String sessionId, String cameraId) {
		this.mActivity = mActivity;
		this.cameraId = cameraId;
		this.sessionId = sessionId;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected ArrayList<Boolean> doInBackground(String... urls) {

		capabilitiesList = new ArrayList<Boolean>();
		capabilitiesList.clear();
		
		GetMotionDetectionZone capabilities = new GetMotionDetectionZone(sessionId,cameraId);
		String json = capabilities.getJson(urls[0]);
		
		Log.e(TAG,json);
		String Result;
		
		try {
			JSONObject jo = new JSONObject(json);
			Result = jo.getString("data");
			Log.e(TAG, "Result = "+Result);
			// getString turns a nested "data" object back into text for this second parse; a reply
			// without "data" throws to the catch with an empty list.
			JSONObject jsonObj = new JSONObject(Result);	
			if(json!=null){
				// Both subscription flags are read before any entry is added, so a reply missing
				// subscription, recordCloud or recordLocal gives an empty list.
				JSONObject subscription = jsonObj.getJSONObject("subscription");
				JSONObject recordCloud = subscription.getJSONObject("recordCloud");
				JSONObject recordLocal = subscription.getJSONObject("recordLocal");
				Boolean activatedCloud=recordCloud.getBoolean("activated");
				Boolean activatedLocal=recordLocal.getBoolean("activated");
				Log.e(TAG,"recordCloud=== "+recordCloud);
				Log.e(TAG,"recordLocal=== "+recordLocal);
				Log.e(TAG,"activatedCloud=== "+activatedCloud);
				Log.e(TAG,"activatedLocal=== "+activatedLocal);
				
				// Entries are added in a fixed order, and a missing key throws and stops filling.
				// For example, with no "flashEnable" the list holds only indexes 0 to 2, so
				// callers reading by index must check the size first.
				capabilitiesList.add(jsonObj.getBoolean("audioEnable"));//0
				capabilitiesList.add(jsonObj.getBoolean("PTZEnable"));//1
				capabilitiesList.add(jsonObj.getBoolean("sirenEnable"));//2
				capabilitiesList.add(jsonObj.getBoolean("flashEnable"));//3
				capabilitiesList.add(jsonObj.getBoolean("trackingEnable"));//4
				capabilitiesList.add(jsonObj.getBoolean("intercomEnable"));//5
				capabilitiesList.add(jsonObj.getBoolean("autoTrackingActive"));//6
				capabilitiesList.add(jsonObj.getBoolean("lightOn"));//7
				capabilitiesList.add(jsonObj.getBoolean("mobileNotifActivated"));//8
				capabilitiesList.add(jsonObj.getBoolean("sirenEnableOnAlarmDetection"));//9
				capabilitiesList.add(jsonObj.getBoolean("flashEnableOnAlarmDetection"));//10
				capabilitiesList.add(jsonObj.getBoolean("sirenActivateOnAlarmDetection"));//11
				capabilitiesList.add(jsonObj.getBoolean("flashActivateOnAlarmDetection"));//12
				capabilitiesList.add(jsonObj.getBoolean("callPresetEnable")); //13
				capabilitiesList.add(jsonObj.getBoolean("createDefaultGridZone")); //14
				capabilitiesList.add(jsonObj.getBoolean("createDefaultMotionZones")); //15
				// Indexes 16 and 17 both hold isInHubcamera.
				capabilitiesList.add(jsonObj.getBoolean("isInHubcamera")); //16
				capabilitiesList.add(jsonObj.getBoolean("isInHubcamera")); //17
				capabilitiesList.add(activatedCloud); //18
				capabilitiesList.add(activatedLocal); //19
				capabilitiesList.add(jsonObj.getBoolean("statusConnnected")); //20
				capabilitiesList.add(jsonObj.getBoolean("bLocalStorageActivated")); //21
				
				// Index 22 exists only when the server sends this flag, so a complete list has 22
				// or 23 entries.
				if(jsonObj.has("isClassifierEnabled"))//22
					capabilitiesList.add(jsonObj.getBoolean("isClassifierEnabled"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "jsonexception = "+e.toString());
			
		}
			

		// On a JSON error the partly filled list is still returned, not null.
		return capabilitiesList;

	}

}
