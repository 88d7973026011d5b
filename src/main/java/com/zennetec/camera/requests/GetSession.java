/*
 * Background task that logs in: it fetches text for its first argument, parses it as JSON and,
 * when the reply carries idSession, stores it through SessionManager together with the email,
 * password and language given to the constructor. It returns the session id, the reply's error
 * text, or null when no content arrives or parsing fails.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.zennetec.camera.data.manager.SessionManager;
import com.zennetec.camera.utils.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSession extends AsyncTask<String, String, String> {
	String TAG = "GetSession";
	Activity mActivity;

	private SessionManager session;
	String aJsonString, userId;

	private String email, pwd, language;
	private ProgressDialog dialog;

	public GetSession(Activity mActivity, String email, String pwd, String language, ProgressDialog progressDialog) {
		this.mActivity = mActivity;
		dialog = progressDialog;
		session = new SessionManager(this.mActivity);
		this.language = language;
		this.email = email;
		this.pwd = pwd;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... arg0) {
		Boolean isInternetPresent = false;
		isInternetPresent = new ConnectionDetector(
				mActivity.getApplicationContext()).isConnectingToInternet();
		try {
			JSONParser jsonParser = new JSONParser();
			String jstr = jsonParser.getContent(arg0[0]);
			if (jstr == null) {
				return null;
			}
			JSONObject jObj = new JSONObject(jstr);

			if (jObj.has("idSession")) {
				aJsonString = jObj.getString("idSession");

				session.putSessionId(aJsonString);

				session.createLoginSession(email, pwd, aJsonString, language);

			} else {
				// A reply with neither idSession nor error throws here and the task returns null;
				// nothing is written to the session in this branch.
				aJsonString = jObj.getString("error");
			}

		} catch (JSONException e) {

			e.printStackTrace();
			Log.e(TAG, " from doInBackground  Error " + e.toString());
			return null;
		}
		return aJsonString;
	}

}
