/*
 * Requests the audio websocket session details for an object and a session id while a loading
 * dialog is shown. The caller may pass its own ProgressDialog; if it passes null, onPreExecute
 * creates one and ownsDialog records that. Only a self-created dialog is dismissed, in both
 * onPostExecute and onCancelled, so a caller-supplied dialog stays open for the caller to close.
 * doInBackground returns a three-item list and also publishes it through the static socketlist.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.brimelix.camera.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailsWebSocket extends AsyncTask<String, String, ArrayList<String>>{

	String idAbtObject = "";
	
	String sessionId = "";
	
	String TAG = "GetDetailsWebSocket";
	
	private ProgressDialog dialog;
	
	/**
	 * True only when onPreExecute built the dialog itself; this decides whether dismissOwnDialog
	 * may close it.
	 */
	private boolean ownsDialog = false;
	
	Activity mActivity;
	
	/**
	 * Replaced with a new list at the start of every doInBackground, so a second task overwrites
	 * the first one's result. Readers may see a partly filled list while a run is in progress or
	 * after a parse failure.
	 */
	public static  ArrayList<String> socketlist;
	
	public GetDetailsWebSocket(Activity mActivity, String idAbtObject, String sessionId, ProgressDialog dialog){
		this.mActivity = mActivity;
		this.idAbtObject = idAbtObject;
		this.sessionId = sessionId;
		this.dialog = dialog;
		
		Log.e(TAG, "idAbtObject :: " + idAbtObject);
		Log.e(TAG, "sessionId :: " + sessionId);
	}

	@Override
    protected void onPreExecute() {
		 // The dialog has to exist before setMessage below, which would otherwise be called on
		 // null.
		 if (dialog == null){
			dialog = new ProgressDialog(mActivity);
			ownsDialog = true;
		 }
		 
         dialog.setMessage(mActivity.getString(R.string.loading)+"...");
         // Showing a dialog on an activity that is finishing is skipped, because its window is
         // going away.
         if (!mActivity.isFinishing()) {
             if (dialog != null) {
                 if (!dialog.isShowing()) {
                     dialog.setCanceledOnTouchOutside(false);
                     dialog.show();
                 }
             }
         }
         
         super.onPreExecute();
     }
	
	@Override
	protected ArrayList<String> doInBackground(String... arg0) {
		socketlist = new ArrayList<String>();
		try {
			// SendAudioTocamWebSocket is built from the two ids and returns the server reply for
			// arg0[0] as text.
			SendAudioTocamWebSocket wbsck = new  SendAudioTocamWebSocket(idAbtObject, sessionId);
			String jsonStr = wbsck.getJSONFromUrl(arg0[0]);
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			Log.e(TAG, "jsonObj : "+jsonObj);
			if (jsonStr != null) {	
				// Order is the contract: index 0 is the audio session id, 1 the server IP, 2 the
				// port. A missing key throws, and the task returns null.
				socketlist.add(jsonObj.getString("audio_sessionId"));
				Log.e(TAG, "audio_session_id from get detail websocket: "+jsonObj.getString("audio_sessionId"));

				socketlist.add(jsonObj.getString("WebSocketServerIP"));
				Log.e(TAG, "WebSocketServerIP : "+jsonObj.getString("WebSocketServerIP"));

				socketlist.add(jsonObj.getString("WebSocketServerPort"));
				Log.e(TAG, "WebSocketServerPort : "+jsonObj.getString("WebSocketServerPort"));
			}
			else
				return null;
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("Exception", "error in json :"+e.toString());
			return null;
		}
		
		Log.e(TAG, "size : "+ socketlist.size());
		return socketlist;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		dismissOwnDialog();
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		dismissOwnDialog();
		super.onCancelled();
	}

	/**
	 * Leaves a dialog passed in by the caller alone, even when it is still showing.
	 */
	private void dismissOwnDialog() {
		if (ownsDialog && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
