/*
 * Adds a camera on a background thread. The constructor captures the current session id along with
 * the camera fields. onPreExecute shows the supplied progress dialog with a loading message.
 * doInBackground posts everything to the first URL through AddCameraNew and returns the raw
 * response text as the task result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.data.manager.SessionManager;
import com.brimelix.camera.R;

public class AddCamQuickNewRequest extends AsyncTask<String, String, String> {
	private Activity mActivity;
	private String cameraName,subscription_type,timeZoneID,macAddress,idUsers,site_id;
	private String id_session = null;
	
	private SessionManager session;
	
	private ProgressDialog dialog;
	
	/**
	 * Sets only the session manager; mActivity and dialog stay null, and onPreExecute dereferences
	 * both, so a task that runs needs the longer constructor.
	 */
	public AddCamQuickNewRequest(Activity mActivity) {
		session = new SessionManager(mActivity); 
	}
	
	public AddCamQuickNewRequest(Activity mActivity,String cameraName,String subscription_type,String timeZoneID,String macAddress,String idUsers,String site_id,ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.dialog = dialog;
		session = new SessionManager(mActivity);
		// The session id is read once at construction, so a later change to the session does not
		// reach this task.
		id_session = session.getSessionId();
		this.cameraName = cameraName;
		this.subscription_type = subscription_type;
		this.timeZoneID = timeZoneID;
		this.macAddress = macAddress;
		this.idUsers = idUsers;
		this.site_id = site_id;
	}
	
	@Override
    protected void onPreExecute() {
		
		dialog.setMessage(mActivity.getString(R.string.add_camera_loading)+"...");
        if( !dialog.isShowing()){
        	  
				   try {  
					   dialog.show();
			       } catch (Exception e) {  
			   
			       }  
        	}

    }
	
	@Override
	protected String doInBackground(String... urls) {

		// Arguments are positional and follow AddCameraNew's order, with id_session in the first
		// slot that becomes the "sessionId" body field.
		AddCameraNew ina = new AddCameraNew(id_session, cameraName,subscription_type,timeZoneID,macAddress,idUsers,site_id);
		String json = ina.getJSONFromUrl(urls[0]);
		
		Log.e("addCamera", json);
		
		return json;
	}

}
