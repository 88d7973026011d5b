/*
 * Fetches the signed-in user's profile and display permissions and returns them as a positional
 * list of strings. doInBackground reads the URL passed to execute through
 * JSONParser.getContentTimeOut. When a non-empty response code came back, it copies nineteen
 * fields from the JSON object in a fixed order, and callers index the result by position. A
 * missing response, an empty code, or any absent field yields null. popUp does not depend on the
 * task; it shows a bare alert whose only button closes it.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.entity.CameraInfos;
import com.brimelix.camera.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoAppRequestServer extends AsyncTask<String, String, ArrayList<String>> {

	private Activity mActivity;
	private String returnValue = "";
	private String coderesponse = "";
	private ProgressDialog dialog;

	public GetInfoAppRequestServer(Activity activity) {
		this.mActivity = activity;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {

		ArrayList<String> list = new ArrayList<String>();
		try {

			JSONParser jsonParser = new JSONParser();

			Log.e("firstName :", "url :" + params[0]);

			CameraInfos cameraInfos = jsonParser.getContentTimeOut(params[0]);
			// An empty response code counts as failure, the same as no response at all.
			if (cameraInfos != null && !cameraInfos.getCodeResponse().equals("")) {
				coderesponse = cameraInfos.getCodeResponse();
				JSONObject result = cameraInfos.getObjectJson();
				Log.e("firstName :", "result :" + result);

				// Index 0 is firstName, 1 email and 2 contactPage.
				list.add(result.getString("firstName"));

				list.add(result.getString("email"));

				list.add(result.getString("contactPage"));

				// firstName is added a second time, so index 3 repeats index 0 and lastName lands
				// at 4, followed by id at 5. Removing or reordering any add shifts every later
				// index that callers rely on.
				list.add(result.getString("firstName"));

				list.add(result.getString("lastName"));

				list.add(result.getString("id"));
				
				// Indices 6 to 14 hold isSubUser, displayCamList, displayMotionDetections,
				// DisplayManageSubuser, displayEditAccount, displayTimeline, choixModeApairage,
				// userRight and displayAlarmListForSite.
				list.add(result.getString("isSubUser"));
				list.add(result.getString("displayCamList"));
				
				list.add(result.getString("displayMotionDetections"));				
				
				list.add(result.getString("DisplayManageSubuser"));
				list.add(result.getString("displayEditAccount"));
				
				list.add(result.getString("displayTimeline"));
				list.add(result.getString("choixModeApairage"));
				list.add(result.getString("userRight"));
				list.add(result.getString("displayAlarmListForSite"));
				
				Log.e("displayCamList :", "displayCamList :" + result.getString("displayCamList"));
				Log.e("choixModeApairage :", "choixModeApairage :" + result.getString("choixModeApairage"));
				
				// Indices 15 to 18 hold displayArmDesarm, displayCallPreset, deleteCam and
				// hasMailConfig.
				list.add(result.getString("displayArmDesarm"));
				list.add(result.getString("displayCallPreset"));
				list.add(result.getString("deleteCam"));
				list.add(result.getString("hasMailConfig"));

			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("Exception", "error::" + e.toString());
			return null;
		}

		return list;
	}

	/**
	 * Builds an alert with no title or message and a single OK button whose click cancels the
	 * dialog. As with any AlertDialog show, it must run on the UI thread.
	 */
	public void popUp(Activity mActivity) {
		AlertDialog alert = new AlertDialog.Builder(mActivity)
				
				.setPositiveButton(mActivity.getResources().getString(R.string.geo_ok),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}

						}).show();
	}

}
