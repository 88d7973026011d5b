/*
 * Opens a play session on the server and starts its live stream in the background. doInBackground
 * fetches the URL in params[0]. For the open action it saves the first colon-separated field of
 * the reply as the play session id. It then calls play/Live with the stored session id and that
 * play id, and returns the split reply.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceView;

import com.example.ac_timeline.AC_TIMELINE;
import com.zennetec.camera.data.manager.SessionManager;

public class MutliCamSessionRequestServer extends AsyncTask<String, String, String[]> {
	SessionManager session;
	private Activity mActivity;
	private ProgressDialog dialog;
	private String action;
	private int index;
	private SurfaceView mySurfaceView;
	private SessionManager mSession;


	public MutliCamSessionRequestServer(Activity mActivity, String action, ProgressDialog dialog) {
		super();
		this.action = action;
		this.mActivity = mActivity;			
		this.dialog = dialog;
		this.mSession = new SessionManager(mActivity);
	}

	@Override
	protected void onPreExecute() {	

	}

	@Override
	protected String[] doInBackground(String... params) {
		JSONParser jParser = new JSONParser();
		String sessionPlayId,aUrl;
		String response =  jParser.getContent(params[0]);
		// A KO reply, in any letter case, is reported as {"ko","ko"} whatever the action.
		if(response!=null && response.equalsIgnoreCase("KO"))
		{
			String[] data = {"ko","ko"}; 
			return data;
		}

		if(this.action.equals("open"))
		{
			if(response!=null)
			{
				// For example, a reply abc:42 stores abc and returns {"abc","42"}, while a reply
				// with no colon returns a one-element array.
				String data[] = response.split(":");
				sessionPlayId = data[0];
				this.mSession.putSessionPlayId(sessionPlayId);
				aUrl = AC_TIMELINE.BaseUrl+"play/Live?sessionId="
						+ this.mSession.getSessionId()
						+ "&sessionPlayId=" + sessionPlayId;


				// A failure of the live request is only logged; the split reply is still returned.
				try {
					String aresponse =  jParser.getContent(aUrl);
				}catch (Exception e) {
					e.printStackTrace();
					Log.e("SessionRequestsServer Exception","Exception" + e.toString());
				}
				return data;
			}
		}
		// Reached for any action other than open, or when the reply is null.
		return null;
	}
}
