/*
 * Loads the user's camera groups and turns them into Groupe objects, each carrying a list of
 * CameraGroupPar. The two-argument constructor supplies the activity and a caller-owned
 * ProgressDialog that onPreExecute shows. There is no onPostExecute, so dismissing that dialog
 * falls to the caller. doInBackground fetches the URL passed to execute through
 * JSONParser.getContentTimeOut. It returns null for no response code, an "error" key or a JSON
 * failure, and otherwise the list, which is empty when the reply lacks "data".
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.Groupe;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListGroupeRequestServer extends AsyncTask<String, String, ArrayList<Groupe>>{

	private Activity mActivity;
	private ProgressDialog dialog;
	private ArrayList<Groupe> groupes;
	private List<String> userPermissionArray;
	ConnectionDetector cd;
	
	/**
	 * Stores nothing, so mActivity and dialog stay null; onPreExecute then shows nothing because
	 * its null check on dialog short-circuits before isFinishing is reached.
	 */
	public GetListGroupeRequestServer(Context arrivalsListeVideoActivity) {
	}

	public GetListGroupeRequestServer(Activity currActivity,
			ProgressDialog simpleGroupMainActivity) {
		this.mActivity = currActivity;
		this.dialog = simpleGroupMainActivity;
	}

	@Override
	protected void onPreExecute() {
		// Order matters: dialog is checked first so mActivity is never dereferenced when the
		// one-argument constructor was used.
		if (dialog != null && !dialog.isShowing() && !mActivity.isFinishing()) {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			dialog.show();
		}
	}

	@Override
	protected ArrayList<Groupe> doInBackground(String... arg0) {
		// Reset on every run, so a reused instance does not carry groups from an earlier call.
		groupes = new ArrayList<>();
		try {
			JSONParser jsonParser = new JSONParser();
			
			CameraInfos cameraInfos = jsonParser.getContentTimeOut(arg0[0]);
			
			Log.e("GetListGroupe", "GetListGroupe Response = "+ (cameraInfos != null ? cameraInfos.getObjectJson() : null));
			if (cameraInfos != null && !cameraInfos.getCodeResponse().equals("")) {
				JSONObject result = cameraInfos.getObjectJson();

				if(result.has("error")){
					Log.e("json", ""+result.get("error"));

					return null;
				}
				else if(result.has("data"))
				{
					JSONArray jsonArray = result.getJSONArray("data");
					for(int i =0; i< jsonArray.length();i++)
					{
						JSONObject groupeJSon = jsonArray.getJSONObject(i);
						Groupe groupe = new Groupe();
						
						// id, description, idUsers and cameraList are required. If any one is
						// missing, the whole task returns null, not just this group.
						groupe.setId(groupeJSon.getString("id"));
						groupe.setDescription(groupeJSon.getString("description"));
						groupe.setIdUsers(groupeJSon.getString("idUsers"));
						JSONArray camArray = groupeJSon.getJSONArray("cameraList");
						ArrayList<CameraGroupPar> cameraList = new ArrayList<CameraGroupPar>();
						for(int j=0; j<camArray.length();j++)
						{
							JSONObject cameraInf = camArray.getJSONObject(j);
							CameraGroupPar camera = new CameraGroupPar();
							// Camera fields are optional: isNull is true for both an absent key
							// and JSON null, and either case leaves the setter uncalled so the
							// CameraGroupPar keeps its default.
							if(!cameraInf.isNull("id") && cameraInf.getString("id")!= null ){
								camera.setId(cameraInf.getString("id"));
							}
							if(!cameraInf.isNull("idSite") && cameraInf.getString("idSite")!= null){
								camera.setIdSite(cameraInf.getString("idSite"));
							}
							if(!cameraInf.isNull("identificationCameraModel") && cameraInf.getString("identificationCameraModel")!= null){
								camera.setIdentificationCameraModel(cameraInf.getString("identificationCameraModel"));
							}
							if(!cameraInf.isNull("label") && cameraInf.getString("label")!= null){
								camera.setLabel(cameraInf.getString("label"));
							}
							Log.e("GetListGroup", "cameraInf.getString(Constant.KEY_ID_CAMERA_GROUP) = "+cameraInf.opt("id"));
							Log.e("GetListGroup", "camera.getId = "+camera.getId());
							// A camera is added even when all four fields were skipped.
							cameraList.add(camera);
						}
						groupe.setCameraList(cameraList);
						groupes.add(groupe);
					}
				}
				
			} else {

				Log.e("result", "list site is empty");

				return null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("log_tag Error Error", " from getlistsiterequestserver Error "+ e.toString());
			Log.e("result", "list site is empty");
			return null;
		}	
		return groupes;
	}

}
