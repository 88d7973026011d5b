/*
 * Runs one request off the UI thread for a camera's local storage and hands the raw reply back in
 * a map. GetLocalStorageFormattedInfoPOST does the call, using the camera id, storage id and
 * session id given to the constructor.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class GetLocalStorageFormattedInfo extends AsyncTask<String, String, HashMap<String, String>>{

	public static ArrayList<String> message;
    Activity mActivity;
    String idLocalStorage = "";
	String camera_id = "";
	String sessionId="";

	String TAG = "GetLocalStorageFormattedInfo";
    
	private ProgressDialog dialog;
	
	
    /**
     * Argument order is camera id, storage id, then session id, unlike GetLocalStreamConfigList,
     * which takes the session id first.
     */
    public GetLocalStorageFormattedInfo(Activity mActivity, String camera_id, String idLocalStorage, String sessionId) {
	    this.mActivity = mActivity;
		this.camera_id = camera_id;
		this.idLocalStorage = idLocalStorage;
	    this.sessionId = sessionId;
    }

	@Override
	    protected void onPreExecute() {
		    if (dialog!=null && !dialog.isShowing()){
		    	dialog.show();
	    	}
	    }
	  
	  /**
	   * Only url[0] is used; the reply string is stored as is under "result", the map's only key.
	   */
	  @Override
		protected HashMap<String, String> doInBackground(String... url) {
		  HashMap<String, String> result = new HashMap<String, String>();
		  
		  result.put("result",
				  new GetLocalStorageFormattedInfoPOST(camera_id,idLocalStorage, sessionId).getJSONFromUrl(url[0]));

		return result;
}
}
