/*
 * Posts a sub-user deletion in the background through DeleteSubUser and reports the outcome on the
 * UI thread. onPreExecute shows a progress dialog, and doInBackground turns the JSON reply into a
 * map. onPostExecute checks for a "1" message, shows a failure alert for any other reply, and then
 * dismisses the progress dialog.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSubUserServer extends AsyncTask<String, String, HashMap<String, String>> {

	private SessionManager session;
	private ProgressDialog dialog;
    /**
     * Static: constructing a new task replaces the activity for every existing instance.
     */
    public static Activity mActivity;
    String sess = "";
	String SubUserId;

	/**
	 * The progress dialog is created with the activity passed in, before the task runs.
	 */
	public DeleteSubUserServer(Activity activity, String subUserId) {
        mActivity = activity;
		SubUserId = subUserId;
        dialog = new ProgressDialog(mActivity);
    }

   @Override
   protected void onPreExecute()
   {
	   dialog.setMessage(mActivity.getString(R.string.loading)+"...");
	   // The dialog is not shown for a finishing activity and can't be dismissed by touching
	   // outside it.
	   if (!mActivity.isFinishing()){
		    if (dialog != null && !dialog.isShowing()) {
			   dialog.setCanceledOnTouchOutside(false);
		   		dialog.show();
			   }
	   	}
   
   }
	
	    @Override
	    protected HashMap<String, String> doInBackground(String... url) {
          
	        // The result is null for a reply that isn't JSON, empty when message is missing or
	        // null, and otherwise holds message plus a code entry.
	        HashMap<String, String> result = new HashMap<String, String>();
	        String jsonResult = "";
	        Log.e("Deletesubuser","doInBackground url :" + url[0]);
	        
	        Boolean isInternetPresent = false;
	     	ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());
	     	isInternetPresent = cd.isConnectingToInternet();
	         
		 	// The post below runs whether or not a connection was found; without one, a warning
		 	// dialog is shown as well.
		 	if(isInternetPresent) {
		 		SessionManager session = new SessionManager(mActivity);
		        String idSess = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
		        sess = idSess;
	     	} else {
	     		ConnectionDetector.showAlertDialog(mActivity, 
         				mActivity.getString(R.string.internet_cnx_error), 
         				mActivity.getString(R.string.internet_inactive), false);
	     	}
		 	 
	        try
	        {
	        	// A failed post or read yields an empty string, which makes the JSONObject
	        	// constructor throw and the result null.
	        	jsonResult = new DeleteSubUser(SubUserId).getJSONFromUrl(url[0]);
	      	  	
	      	JSONObject jObission = new JSONObject(jsonResult);
			Log.e("DeleteCam json", "Delete video json:" + jObission);
			try {
				 // For example, {"message":1} gives message "1", because getString turns the
				 // number into text.
				 if (!jObission.isNull("message")) {
	                	result.put("message", jObission.getString("message"));
	                	result.put("code", "message");
	                }
			}catch (JSONException e) {
					e.printStackTrace();
					// An unreadable message is replaced with Constant.KEY_ERROR.
					result.put("message", Constant.KEY_ERROR);
				}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("tag_site", " Server Error " + e.toString());
					// Null marks an unparseable reply for onPostExecute.
					result = null;
				}
			return result;
			
			}
	    
	    
	    
	    
	    
	    @Override
	    protected void onPostExecute(final HashMap<String, String> result ) {
		
	    
	    	Log.e( "result", "result delete subuser" + result);
	    	
	    	// Only a reply whose message is "1" takes this branch; any other reply shows the
	    	// failure alert.
	    	if (result != null && "1".equals(result.get("message"))){
	    		ProgressDialog mdialog = new ProgressDialog(mActivity);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(mActivity.getResources().getString(R.string.delete_user_succes));
	
	    	}else{
	    		// Failure covers a null map, a missing message and any message other than "1".
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(mActivity.getResources().getString(R.string.delete_user_failed))
	       		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	       	           public void onClick(DialogInterface dialog, int id) {
	       	    	   
	       	           }
	       	       });
	       		AlertDialog mdialog = builder.create();
	   		 	 mdialog.show();
	    	}
	    	
			// Runs after either branch, so the progress dialog is dismissed on success and on
			// failure alike.
			if (dialog != null && dialog.isShowing()) {
			     	dialog.dismiss();
			 }
 			super.onPostExecute(result);
	    }
	  
}
