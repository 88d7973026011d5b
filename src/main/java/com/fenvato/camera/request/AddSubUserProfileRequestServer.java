/*
 * Sends a new sub-user profile on a background thread. onPreExecute shows the optional progress
 * dialog while the activity is not finishing. doInBackground hands the session id, profile, names
 * and email to ADDSubUserProfile for the first URL and returns its response string.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class AddSubUserProfileRequestServer extends AsyncTask<String, String, String> {

	Activity mActivity;
	String sessionId,aJsonString,user_vms_profie,user_firstName,user_lastName,user_email,userId;
	private ProgressDialog dialog;
	String TAG="UpdateUserDetailRequestServer";
	
	public AddSubUserProfileRequestServer(Activity mActivity, String sessionId,String user_vms_profie, String user_firstName,
			String user_lastName, String user_email,ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.user_vms_profie = user_vms_profie;
		this.sessionId = sessionId;
		this.user_firstName = user_firstName;
		this.user_lastName = user_lastName;
		this.user_email = user_email;
		
		this.dialog = dialog;
		
	}

	@Override
    protected void onPreExecute() {
		
		// dialog may be null, so each use is guarded, and showing is skipped once the activity is
		// finishing.
		if( dialog!=null ) dialog.setMessage(mActivity.getString(R.string.loading)+"...");
        if( !mActivity.isFinishing()&&dialog!=null ){
        	
        	if( !dialog.isShowing()){
        		// Touches outside the dialog do not dismiss it while the request runs.
        		dialog.setCanceledOnTouchOutside(false);
        		dialog.show();
        	}
			   
		       
        	}

    }
	
	@Override
	protected String doInBackground(String... urls) {

		Boolean isInternetPresent = false;
		ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());

			// Arguments are positional and must follow ADDSubUserProfile's constructor order.
			ADDSubUserProfile parser = new ADDSubUserProfile(sessionId, user_vms_profie,  user_firstName,user_lastName, user_email);
			String json = parser.getJSONFromUrl(urls[0]);
			
			return json;

	}

}
