/*
 * Requests the local stream configuration list for one camera in the background and returns the
 * raw reply in a map under the key "result". GetLocalStreamConfigList_Post performs the call with
 * the session id and camera id from the constructor, and no parsing happens here.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class GetLocalStreamConfigList extends AsyncTask<String, String, HashMap<String, String>>{

	public static ArrayList<String> message;
    Activity mActivity;
	String cameraId = "";
	String sessionId="";

	String TAG = "GetLocalStreamConfigList";
    
	private ProgressDialog dialog;
	
	
    /**
     * Takes the session id before the camera id, the reverse of GetLocalStorageFormattedInfo.
     */
    public GetLocalStreamConfigList(Activity mActivity, String sessionId, String cameraId) {
	    this.mActivity = mActivity;
	    this.sessionId = sessionId;
		this.cameraId = cameraId;
    }

	@Override
	    protected void onPreExecute() {
		    if (dialog!=null && !dialog.isShowing()){
		    	dialog.show();
	    	}
	    }
	  
	  /**
	   * Only the URL at index 0 is used; any extra URLs are ignored.
	   */
	  @Override
		protected HashMap<String, String> doInBackground(String... url) {
		  HashMap<String, String> result = new HashMap<String, String>();
		  
		  result.put("result",
				  new GetLocalStreamConfigList_Post(sessionId, cameraId).getJSONFromUrl(url[0]));

		return result;
}
}
