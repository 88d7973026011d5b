/*
 * Background task that fetches a JSON array for the address in its first argument and returns the
 * EvtLongDate string of every element, in array order.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListEvt extends AsyncTask<String, String, ArrayList<String>>{
	private Activity mActivity;
	private ProgressDialog dialog;

	private String returnValue = "";

	private String coderesponse = "";

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<String> doInBackground(String... arg0) {
		
		ArrayList<String> listevt = new ArrayList<>();
		try {
			JSONParser jsonParser = new JSONParser();
			JSONArray evtArray = jsonParser.getJsonArrayResponse(arg0[0]);
			Log.e("listevttime","listevttime arg0[0] : :" + arg0[0]);
			jsonParser.getJsonResponse(arg0[0]);

			// A null array yields null rather than an empty list, so callers can tell a failed
			// fetch from a reply with no events.
			if(evtArray != null){
				for(int i = 0; i < evtArray.length(); i++){
					JSONObject eventJsonObject = evtArray.getJSONObject(i);

					// getString throws when an element lacks EvtLongDate, which drops the whole
					// list and returns null, not the part collected so far.
					String evtAsSoonAsPossibleDate = eventJsonObject.getString("EvtLongDate");
					Log.e("EvtLongDate_utc","EvtLongDate_utc == "+evtAsSoonAsPossibleDate);
					listevt.add(evtAsSoonAsPossibleDate);
				}

			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("Exception", "error::" + e.toString());
			return null;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return listevt;
	}

}
