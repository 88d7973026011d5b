/*
 * Downloads a camera list grouped by site and converts it into Site objects, each holding its
 * CameraPar children, as the background result of an AsyncTask. doInBackground fetches the reply
 * through JSONParser.getContentTimeOut and rejects empty or "error" replies. It then reads an
 * optional "siteList" of named sites and an optional top-level "cameraList", which becomes one
 * extra site with no name or id. Every camera parsed is also gathered into list_all_cameras, which
 * site_all_cams takes as its children. The fields site and camera serve as scratch variables for
 * the item being parsed.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListSiteRequestServer extends
		AsyncTask<String, String, ArrayList<Site>> {

	private Activity mActivity;
	private ProgressDialog dialog;
	private Site site, site2, site_all_cams;
	private ArrayList<Site> sites;
	private CameraPar camera, camera2;
	private ArrayList<CameraPar> list_all_cameras;
	ConnectionDetector cd;
	private List<String> userPermissionArray;

	/**
	 * Leaves mActivity and dialog null; onPreExecute tests dialog first, so a task built this way
	 * never touches an activity.
	 */
	public GetListSiteRequestServer(Context context) {

	}


	public GetListSiteRequestServer(Activity activity, ProgressDialog dialog) {
		this.mActivity = activity;
		this.dialog = dialog;

	}

	@Override
	protected void onPreExecute() {

		// Nothing is shown while the activity is finishing, so no dialog is attached to a window
		// being closed.
		if (dialog != null && !dialog.isShowing()) {
			if (!mActivity.isFinishing()) {
				dialog.setMessage(mActivity.getString(R.string.loading) + "...");
				dialog.show();
			}
		}

	}

	@Override
	protected ArrayList<Site> doInBackground(String... params) {
		sites = new ArrayList<Site>();
		list_all_cameras = new ArrayList<CameraPar>();
		// site_all_cams is a placeholder site with null name, id and modes. Its children become
		// every camera found, set at the end of a successful parse, and it is kept in a field
		// rather than in the returned list.
		site_all_cams = new Site();
		site_all_cams.setName(null);
		site_all_cams.setsiteId(null);
		site_all_cams.setsiteSceduleMode(null);
		site_all_cams.setsiteAlarmMode(null);
		try {
			JSONParser jObject = new JSONParser();
			// params[0] is the request URL.
			CameraInfos jsonObjs = jObject.getContentTimeOut(params[0]);
			Log.e("GetListSite", "GetListSite Response = " + (jsonObjs != null ? jsonObjs.getObjectJson() : null));

			// A null result or an empty response code means there is no usable reply, and that is
			// reported as null rather than as an empty list.
			if (jsonObjs == null || jsonObjs.getCodeResponse().equals("")) {
				Log.e("result", "list site is empty");
				return null;
			}
			JSONObject json = jsonObjs.getObjectJson();
			// A server error object, e.g. {"error":"..."}, also gives null.
			if (json.has("error")) {
				Log.e("json", "" + json.get("error"));
				return null;
			}
			// With neither siteList nor cameraList present the result is an empty list, not null.
			if (json.has("siteList")) {
				JSONArray jMainlist = json.getJSONArray("siteList");
				for (int i = 0; i <jMainlist.length(); i++) {
					JSONObject jObjectCamList = jMainlist.getJSONObject(i);
					site = new Site();
					// These site keys and cameraList are required: getString or getJSONArray
					// throws when one is missing, and the catch below then discards every site
					// built so far. bEnableAlarmeSchedule is stored as the schedule mode.
					site.setName(jObjectCamList.getString("siteName"));
					site.setsiteId(jObjectCamList.getString("siteId"));
					site.setsiteAlarmMode(jObjectCamList.getString("siteAlarmMode"));
					site.setsiteSceduleMode(jObjectCamList.getString("bEnableAlarmeSchedule"));
					site.setTimeZoneID(jObjectCamList.getString("TimeZoneId"));
					JSONArray jsonarray = jObjectCamList.getJSONArray("cameraList");
					
					ArrayList<CameraPar> list_cameras = new ArrayList<CameraPar>();
					for (int j = 0; j < jsonarray.length(); j++) {

						JSONObject object = jsonarray.getJSONObject(j);
						camera = new CameraPar();
						// Camera keys are optional: isNull is true for both a missing key and a
						// JSON null, and in either case the field keeps CameraPar's default.
						// Values are read as text, e.g. a boolean true becomes "true".
						if(!object.isNull(Constant.KEY_LABEL))
						{
							if(object.getString(Constant.KEY_LABEL)!= null)
								camera.setName(object.getString(Constant.KEY_LABEL));
						}
						
						if(!object.isNull(Constant.KEY_ID_CAMERA))
						{
							if(object.getString(Constant.KEY_ID_CAMERA)!= null)
								camera.setCameraId(object.getString(Constant.KEY_ID_CAMERA));

						}
						
						if(!object.isNull(Constant.KEY_STATUS_CAMERA_CONNECT))
						{
							if(object.getString(Constant.KEY_STATUS_CAMERA_CONNECT)!= null)
								camera.setCameraStatus(object.getString(Constant.KEY_STATUS_CAMERA_CONNECT));

						}
						
						if(!object.isNull(Constant.KEY_CAMERA_ABT_TYPE))
						{
							if(object.getString(Constant.KEY_CAMERA_ABT_TYPE)!= null)
								camera.setCameraABTType(object.getString(Constant.KEY_CAMERA_ABT_TYPE));

						}
						
						if(!object.isNull("identificationMacAdress"))
						{
							if(object.getString("identificationMacAdress")!= null)
								camera.setCameraMacAddress(object.getString("identificationMacAdress"));

						}
						
						if(!object.isNull(Constant.KEY_CAMERA_PTZ_ENABLE))
						{
							if(object.getString(Constant.KEY_CAMERA_PTZ_ENABLE)!= null)
								camera.setCameraPTZEnable(object.getString(Constant.KEY_CAMERA_PTZ_ENABLE));

						}
						
						if(!object.isNull(Constant.KEY_CAMERA_ID_Subscription))
						{
							if(object.getString(Constant.KEY_CAMERA_ID_Subscription)!= null)
								camera.setCameraSubscriptionId(object.getString(Constant.KEY_CAMERA_ID_Subscription));

						}
						
						if(!object.isNull(Constant.KEY_CAMERA_Alarm_mode))
						{
							if(object.getString(Constant.KEY_CAMERA_Alarm_mode)!= null)
								camera.setCameraAlarmMode(object.getString(Constant.KEY_CAMERA_Alarm_mode));

						}
						if(!object.isNull("identificationSerialNumber"))
						{
							if(object.getString("identificationSerialNumber")!= null)
								camera.setCameraSerialNumber(object.getString("identificationSerialNumber"));

						}
						if(!object.isNull("identificationCameraModel"))
						{
							if(object.getString("identificationCameraModel")!= null)
								camera.setCameraModel(object.getString("identificationCameraModel"));

						}
						
						// The same CameraPar object goes into the site's own list and into the
						// all-cameras list, so a change made through one list is seen through the
						// other.
						list_cameras.add(camera);
						list_all_cameras.add(camera);
					}
					site.setChildren(list_cameras);
					sites.add(site);
				}
			}
			// Cameras listed outside any site are wrapped in a nameless site with null id, modes
			// and time zone, appended after the named sites. For example, a reply with one site of
			// two cameras plus a top-level list of one camera gives two Site entries and three
			// cameras in list_all_cameras.
			if (json.has("cameraList")) {
				site = new Site();
				site.setName(null);
				site.setsiteId(null);
				site.setsiteSceduleMode(null);
				site.setsiteAlarmMode(null);
				site.setTimeZoneID(null);
				JSONArray jsonarray = json.getJSONArray("cameraList");
				ArrayList<CameraPar> list_cameras = new ArrayList<CameraPar>();
				for (int j = 0; j < jsonarray.length(); j++) {
					JSONObject object = jsonarray.getJSONObject(j);
					camera = new CameraPar();
					// Optional fields are read the same way as in the site loop above.
					if(!object.isNull(Constant.KEY_LABEL))
					{
						if(object.getString(Constant.KEY_LABEL)!= null)
							camera.setName(object.getString(Constant.KEY_LABEL));
					}
					
					if(!object.isNull(Constant.KEY_ID_CAMERA))
					{
						if(object.getString(Constant.KEY_ID_CAMERA)!= null)
							camera.setCameraId(object.getString(Constant.KEY_ID_CAMERA));

					}
					
					if(!object.isNull(Constant.KEY_STATUS_CAMERA_CONNECT))
					{
						if(object.getString(Constant.KEY_STATUS_CAMERA_CONNECT)!= null)
						camera.setCameraStatus(object.getString(Constant.KEY_STATUS_CAMERA_CONNECT));

					}
					
					if(!object.isNull(Constant.KEY_CAMERA_ABT_TYPE))
					{
						if(object.getString(Constant.KEY_CAMERA_ABT_TYPE)!= null)
							camera.setCameraABTType(object.getString(Constant.KEY_CAMERA_ABT_TYPE));

					}
					
					if(!object.isNull("identificationMacAdress"))
					{
						if(object.getString("identificationMacAdress")!= null)
							camera.setCameraMacAddress(object.getString("identificationMacAdress"));

					}
					
					if(!object.isNull(Constant.KEY_CAMERA_PTZ_ENABLE))
					{
						if(object.getString(Constant.KEY_CAMERA_PTZ_ENABLE)!= null)
							camera.setCameraPTZEnable(object.getString(Constant.KEY_CAMERA_PTZ_ENABLE));

					}
					
					if(!object.isNull(Constant.KEY_CAMERA_ID_Subscription))
					{
						if(object.getString(Constant.KEY_CAMERA_ID_Subscription)!= null)
							camera.setCameraSubscriptionId(object.getString(Constant.KEY_CAMERA_ID_Subscription));

					}
					
					if(!object.isNull(Constant.KEY_CAMERA_Alarm_mode))
					{
						if(object.getString(Constant.KEY_CAMERA_Alarm_mode)!= null)
							camera.setCameraAlarmMode(object.getString(Constant.KEY_CAMERA_Alarm_mode));

					}
					if(!object.isNull("identificationSerialNumber"))
					{
						if(object.getString("identificationSerialNumber")!= null)
							camera.setCameraSerialNumber(object.getString("identificationSerialNumber"));

					}
					if(!object.isNull("identificationCameraModel"))
					{
						if(object.getString("identificationCameraModel")!= null)
							camera.setCameraModel(object.getString("identificationCameraModel"));

					}
					list_cameras.add(camera);
					list_all_cameras.add(camera);
				}
				site.setChildren(list_cameras);
				sites.add(site);
			}


			// site_all_cams gets its children only after both sections have parsed without error.
			site_all_cams.setChildren(list_all_cameras);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("log_tag Error Error", " from getlistsiterequestserver Error " + e.toString());
			Log.e("result", "list site is empty");
			return null;
		}

		return sites;
	}
}
