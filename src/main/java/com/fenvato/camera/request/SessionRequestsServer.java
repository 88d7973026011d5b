/*
 * Runs a session request on a background thread: it fetches the text at the URL given as the first
 * execute argument and turns the reply into a string array. Plain status replies become a fixed
 * two-element pair. When the action is "open", the reply is split on colons instead. Its first
 * field is stored as the play id in SessionManager and is used to send a follow-up live-play
 * request, together with the stored session id.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

public class SessionRequestsServer extends AsyncTask<String, String, String[]>{
	private ProgressDialog dialog;
	private String action;
	private Activity mActivity;
	private String TAG = "SessionRequestsServer";
	SessionManager session;

    public SessionRequestsServer(Activity activity, String string) {
		this.action = string;
		this.mActivity = activity;
		session = new SessionManager(mActivity);
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String[] doInBackground(String... params) {
		JSONParser jParser = new JSONParser();
		String results = jParser.getContent(params[0]);
        String[] message = null;
        // The checks run in this order. A reply of "KO" in any letter case, or any reply
        // containing "Not Acceptable", gives {"ko","ko"}. A reply of "OK" in any case gives
        // {"ok","ok"}.
        if((results != null) && results.equalsIgnoreCase("KO")){
        	return new String[]{"ko", "ko"};
        }
        else if((results != null) && results.equalsIgnoreCase("OK")){
        	return new String[]{"ok", "ok"};
        }
        else if((results != null) && results.contains("Not Acceptable")){
        	return new String[]{"ko", "ko"};
        } else if(action.equals("open") && (results != null)){
			// For a reply "abc:def" the result is {"abc","def"}, and "abc" is saved as the play
			// id. A reply with no colon gives a one-element array.
			String[] response = results.split(":");
			session.putSessionPlayId(response[0]);
			String sessionPlayId = response[0];  
			String inputURL1 = Constant.BaseUrl + "play/Live?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + sessionPlayId;
			try{
				// The reply to this follow-up call is not read; only exceptions are logged.
				jParser.getContent(inputURL1);
			}catch(Exception e){
				e.printStackTrace();			
       Log.e(TAG, "Exception" + e.toString());
			}
			return response;
		} 
		// Reached for a null reply, or for any other reply when the action is not "open", so the
		// result is then null.
		return message;
	}
}
