/*
 * Takes a login reply string, parses it as JSON and turns it into a result map for the caller,
 * saving the returned session id through SessionManager on the way. The constructors only capture
 * the context and settings. All the work happens in doInBackground on the background thread. The
 * map it returns carries a success or error marker plus the session id and status read from the
 * reply.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.data.manager.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestServerTimerEventNew extends AsyncTask<String, String, HashMap<String, String>> {
	private Activity mActivity;
	private String status = null;
	private String id_session = null;
	private SessionManager session;
	private Boolean keep_in_memory;

	private String language;
	Boolean isEnglish;

	private String email;
	private String pwd;
	private String index_language;
	private Boolean is_installer;
	
	Context context;
	
	/**
	 * Activity-based constructor; the SessionManager built here is the one doInBackground later
	 * writes the session id to.
	 */
	public LoginRequestServerTimerEventNew(Activity mActivity, String email, String pwd, Boolean keep_in_memory, String language, Boolean isEnglish, Boolean is_installer) {
		this.mActivity = mActivity;
		session = new SessionManager(mActivity);	

		this.keep_in_memory = keep_in_memory;		
		this.language = language;
		this.isEnglish = isEnglish;
		
		this.email = email;
		this.pwd = pwd;
		this.is_installer = is_installer;
	}

	/**
	 * In this short form keep_in_memory, language and isEnglish stay null, and is_installer is
	 * autoboxed from the primitive.
	 */
	public LoginRequestServerTimerEventNew(Activity mActivity, String email, String pwd, boolean is_installer) {
		super();
		this.mActivity = mActivity;
		session = new SessionManager(mActivity);
		this.email = email;
		this.pwd = pwd;
		this.is_installer = is_installer;
	}

	/**
	 * Context-based form of the first constructor; mActivity stays null, so only the context is
	 * captured.
	 */
	public LoginRequestServerTimerEventNew(Context context, String email, String pwd, Boolean keep_in_memory,
			String language, Boolean isEnglish, Boolean is_installer) {
		this.context = context;
		session = new SessionManager(this.context);	

		this.keep_in_memory = keep_in_memory;		
		this.language = language;
		this.isEnglish = isEnglish;
		
		this.email = email;
		this.pwd = pwd;
		this.is_installer = is_installer;
	}

	@Override
	protected void onPreExecute() {	
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		HashMap<String, String> inresult = new HashMap<String, String>();
		
		JSONParser jParser = new JSONParser();
		// params[0] is the raw reply text to parse, not a URL.
		String result = params[0];
		Log.e("LoginRequestTimerEvent","LoginRequestServerTimerEvent result : " + result);
		JSONObject json = jParser.getJsonResponse(result);
		Log.e("LoginRequestTimerEvent","json = " + json);
		// no parsable response: no result map at all
		if (json == null) {
			return null;
		}
		try {
			// The session id is remembered even when no status follows, but it only reaches the
			// map inside the status branch.
			if (!json.isNull(Constant.KEY_ID_SESSION)) {
				String new_id_session = json.getString(Constant.KEY_ID_SESSION);
				this.id_session = new_id_session;
				Log.e("LoginRequestTimerEvent","new_id_session = " + new_id_session);
			}

			if (!json.isNull(Constant.KEY_STATUS)) {
				String status = json.getString(Constant.KEY_STATUS);
				this.status = status;
				// A reply counts as success only when it has a status, so a reply with a status
				// but no session id still yields success, with a null session id entry.
				inresult.put(Constant.KEY_RESULT, Constant.KEY_SUCCESS);
				inresult.put(Constant.KEY_ID_SESSION, this.id_session);
				inresult.put(Constant.KEY_STATUS, this.status);
				Log.e("LoginRequestTimerEvent","new_id_session = " + this.id_session);
				
				// Installer logins keep the id only in the returned map; other logins also
				// overwrite the stored session id.
				if(!this.is_installer)
				{
					session.putSessionId(this.id_session);
				}
			}

			Log.e("LoginRequestTimerEvent","session.getSessionId = "+ session.getSessionId());

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("LoginRequestTimerEvent","Exception" + e.toString());
			inresult.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
		}
		// Any path that never set a result, such as a reply without a status, ends as an error.
		if(inresult.get(Constant.KEY_RESULT)==null)
			inresult.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
		return inresult;
	}
}
