/*
 * Opens a play session and starts its live stream, logging each URL and reply along the way. The
 * reply to params[0] decides the outcome: KO gives {"ko","ko"}. For the open action, a reply has
 * its first colon-separated field stored as the play session id, play/Live is requested, and the
 * split reply is returned. The session id for the live URL comes from the user details map.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceView;

import com.example.ac_timeline.AC_TIMELINE;
import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.data.manager.SessionManager;

public class SessionRequestsServer extends AsyncTask<String, String, String[]> {
	private Activity mActivity;
	private ProgressDialog dialog;
	SessionManager session;
	private String action;
	private int index;
	private SurfaceView mySurfaceView;


	public SessionRequestsServer(Activity mActivity, String action) {
		super();
		this.action = action;
		this.mActivity = mActivity;			
		this.dialog = new ProgressDialog(mActivity);
		session = new SessionManager(mActivity);
	}

	@Override
	protected void onPreExecute() {	

	}

	@Override
	protected String[] doInBackground(String... params) {
		JSONParser jParser = new JSONParser();
		String response =  jParser.getContent(params[0]);
		Log.e("SessionRequestsServer","aurl" + params[0]);
		Log.e("aresponse"," " + response);
		if(response!=null && response.equalsIgnoreCase("KO"))
		{
			Log.e("ko","ko");
			String[] data = {"ko","ko"}; 
			return data;
		}

		if(this.action.equals("open"))
		{
			if(response!=null)
			{
				// For example, a reply 7:cam stores play id 7 and returns {"7","cam"}.
				String data[] = response.split(":");
				Log.e("SessionRequestsServer"," sessionPlayId  from sessionrequest "+data[0]);
				session.putSessionPlayId(data[0]);
				// The cast expects the details map to hold the session id as a String; the URL
				// carries it and the new play id as query parameters.
				String aUrl = AC_TIMELINE.BaseUrl+"play/Live?sessionId="
											+ (String) session.getUserDetails().get(Constant.KEY_ID_SESSION)
											+ "&sessionPlayId=" + data[0];
				Log.e("SessionRequestsServer","aurl play live: "+ aUrl);
				try {
					{
						String aresponse =  jParser.getContent(aUrl);
						Log.e(" play live",aresponse);
					}
				}catch (Exception e) {
					e.printStackTrace();
					Log.e(" Exception","Exception" + e.toString());
				}
				return data;
			}
		}
		// Null for any action other than open, or for a null reply.
		return null;
	}
}
