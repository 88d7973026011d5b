/*
 * Loads the user's sites and returns each one as a map of strings. onPreExecute shows the caller's
 * dialog, which must not be null because isShowing is called on it directly. doInBackground
 * fetches the URL passed to execute through JSONParser.getContentTimeOut and reads the "data"
 * array. It returns null for no response code, an "error" key, a missing "data" key or a JSON
 * failure. An empty array instead gives an empty list, so callers can tell "no sites" from a
 * failed load.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListHashmapSiteRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

	private Activity mActivity;
	private String coderesponse = "";
	private ProgressDialog dialog;
	private ArrayList<HashMap<String, String>> sites;
	private Site site;
	private CameraPar camera, camera2;
	private List<String> userPermissionArray;
	private Site site2;
	ConnectionDetector cd;
	DisplayMetrics metrics;
	int width;
	private String fromTimer = "";

	public GetListHashmapSiteRequestServer(Activity currActivity,
			ProgressDialog simpleGroupMainActivity) {
		this.mActivity = currActivity;
		this.dialog = simpleGroupMainActivity;
	}

	@Override
	protected void onPreExecute() {
		if (!dialog.isShowing() && !mActivity.isFinishing()) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			dialog.show();
		}
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... arg0) {

		try {
			JSONParser jsonParser = new JSONParser();
			CameraInfos cameraInfos = jsonParser.getContentTimeOut(arg0[0]);
			
			Log.e("GetListSite", "GetListSite Response = "+ (cameraInfos != null ? cameraInfos.getObjectJson() : null));
			// An empty response code is treated like no response.
			if (cameraInfos != null && !cameraInfos.getCodeResponse().equals("")) {
				coderesponse = cameraInfos.getCodeResponse();

				JSONObject result = cameraInfos.getObjectJson();

				if(result.has("error"))
				{
					Log.e("json", "" + result.get("error"));

					return null;
				}
				else if(result.has("data"))
				{
					JSONArray jsonArray = result.getJSONArray("data");
					// Two outcomes are possible: a filled list built here, or an empty list stored
					// in sites and returned below.
					if(jsonArray.length() >0)
					{
						ArrayList<HashMap<String, String>> arraysite = new ArrayList<HashMap<String, String>>();
						for(int i = 0; i <jsonArray.length(); i++ ){
							HashMap<String, String> hashMap = new HashMap<String, String>();
							// Prefixing with "" turns every value into text, so a number 12
							// becomes "12" and JSON null becomes the string "null". Each of these
							// six keys is required: get throws on a missing one, and the whole
							// task then returns null.
							hashMap.put("site_id", ""+ jsonArray.getJSONObject(i).get("site_id"));
							hashMap.put("site_name", ""+ jsonArray.getJSONObject(i).get("site_name"));
							hashMap.put("site_identifier_for_arc", ""+ jsonArray.getJSONObject(i).get("site_identifier_for_arc"));
							hashMap.put("time_zone_id", ""+ jsonArray.getJSONObject(i).get("time_zone_id"));
							hashMap.put("alarm_mode_activate", ""+ jsonArray.getJSONObject(i).get("alarm_mode_activate"));
							hashMap.put("site_address", ""+ jsonArray.getJSONObject(i).get("site_address"));

							// subscriptions and arc_views are optional and absent from the map
							// when the server omits them. When present, a nested array or object
							// is stored as its JSON text, which readers must parse again.
							if(jsonArray.getJSONObject(i).has("subscriptions"))
							{
								hashMap.put("subscriptions", ""+ jsonArray.getJSONObject(i).get("subscriptions"));
							}
							if(jsonArray.getJSONObject(i).has("arc_views"))
							{
								hashMap.put("arc_views", ""+ jsonArray.getJSONObject(i).get("arc_views"));
							}
							arraysite.add(hashMap);
						}
						Log.e("result", "list site not empty : size = "+arraysite.size() );
						return arraysite;
					}
					else
					{
						Log.e("result", "list site is empty");
						sites = new ArrayList<HashMap<String, String>>();
						return sites;
					}
				}
				else
				{
					// A reply with neither "error" nor "data" counts as a failure, unlike the
					// group loader, which returns an empty list in that case.
					Log.e("json", "no data");

					return null;
				}

			} else {

				Log.e("result", "list site is empty");

				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("log_tag Error Error", " from getlistsiterequestserver Error "
					+ e.toString());
			Log.e("result", "list site is empty");
			return null;
		}
	}
	

}
