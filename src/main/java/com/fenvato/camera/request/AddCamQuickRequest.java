/*
 * Adds a camera on a background thread. onPreExecute shows the supplied progress dialog with a
 * loading message. doInBackground posts the camera name, type id, time zone, MAC address and user
 * id to the first URL through AddCamera and returns the response text.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.data.manager.SessionManager;
import com.brimelix.camera.R;

public class AddCamQuickRequest extends AsyncTask<String, String, String> {

	

	private Activity mActivity;
	private String cameraName,abtTypeId,timeZoneID,macAddress,idUsers;
	private String id_session = null;
	
	private SessionManager session;
	
	private ProgressDialog dialog;
	
	/**
	 * Leaves mActivity and dialog null, and onPreExecute dereferences both.
	 */
	public AddCamQuickRequest(Activity mActivity) {
		session = new SessionManager(mActivity); 
	}
	
	public AddCamQuickRequest(Activity mActivity,String cameraName,String abtTypeId,String timeZoneID,String macAddress,String idUsers,ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.dialog = dialog;
		session = new SessionManager(mActivity);
		this.cameraName = cameraName;
		this.abtTypeId = abtTypeId;
		this.timeZoneID = timeZoneID;
		this.macAddress = macAddress;
		this.idUsers = idUsers;
	}
	
	@Override
    protected void onPreExecute() {
		
		dialog.setMessage(mActivity.getString(R.string.loading)+"...");
        if( !dialog.isShowing()){
        	  
				   // A failed show() is ignored, so the request still runs without a visible
				   // dialog.
				   try {  
					   dialog.show();
			       } catch (Exception e) {  
			   
			       }  
        	}

    }
	
	@Override
	protected String doInBackground(String... urls) {

		AddCamera ina = new AddCamera(cameraName,abtTypeId,timeZoneID,macAddress,idUsers);
		String json = ina.getJSONFromUrl(urls[0]);
		
		Log.e("addCamera", json);
		
		return json;
	}
	
	
}
