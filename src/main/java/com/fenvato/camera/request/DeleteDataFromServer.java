/*
 * Deletes one sub-user on the server as an AsyncTask, with the target URL as the first execute
 * argument. onPreExecute shows a progress dialog. doInBackground posts the sub-user id through
 * DeleteSubUser and reduces the JSON reply to a small map. onPostExecute shows a success or
 * failure alert and dismisses the progress dialog. On success, pressing Ok reloads the sub-user
 * list with GetListUsersRequestServer using the stored session id, then rebinds the ListUsers view
 * and the shared ListUsers.mySubuserList.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.fenvato.camera.adapter.UsersAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.ListUsers;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDataFromServer extends AsyncTask<String, String, HashMap<String, String>> {

	private SessionManager session;
	private ProgressDialog dialog;
    /**
     * Static, so each new task replaces the activity that every instance of this class, including
     * the click listeners, refers to.
     */
    public static Activity mActivity;
    String sess = "";
	String SubUserId;

	/**
	 * The progress dialog is built here, on the thread that creates the task, so onPreExecute only
	 * configures and shows it.
	 */
	public DeleteDataFromServer(Activity activity, String subUserId) {
        mActivity = activity;
		SubUserId = subUserId;
        dialog = new ProgressDialog(mActivity);
    }

   @Override
   protected void onPreExecute()
   {
	   dialog.setMessage(mActivity.getString(R.string.loading)+"...");
	   // The dialog is skipped for a finishing activity, and setCanceledOnTouchOutside(false)
	   // keeps a tap outside it from closing it while the request runs.
	   if (!mActivity.isFinishing()){
		    if (dialog != null && !dialog.isShowing()) {
			   dialog.setCanceledOnTouchOutside(false);
		   		dialog.show();
			   }
	   	}
   
   }
	
	    @Override
	    protected HashMap<String, String> doInBackground(String... url) {
          
	        // The map ends up in one of three states: it holds message and code when the reply has
	        // a non-null message, it stays empty when the reply has none, and it becomes null when
	        // the reply is not a JSON object.
	        HashMap<String, String> result = new HashMap<String, String>();
	        String jsonResult = "";
	        Log.e("Deletesubuser","doInBackground url :" + url[0]);
	        
	        Boolean isInternetPresent = false;
	     	ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());
	     	isInternetPresent = cd.isConnectingToInternet();
	         
		 	// The connectivity check only decides whether to read the session id or show the
		 	// warning dialog, and the post below runs in both cases.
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
	        	// DeleteSubUser returns an empty string when the post or read fails, and new
	        	// JSONObject of an empty string throws, so such a failure ends in a null result.
	        	jsonResult = new DeleteSubUser(SubUserId).getJSONFromUrl(url[0]);
	      	  	
	      	JSONObject jObission = new JSONObject(jsonResult);
			Log.e("DeleteCam json", "Delete video json:" + jObission);
			try {
				 // A missing or JSON-null message leaves the map empty, which onPostExecute treats
				 // as failure. For example, {"message":1} is read through getString as "1", the
				 // success value.
				 if (!jObission.isNull("message")) {
	                	result.put("message", jObission.getString("message"));
	                	result.put("code", "message");
	                }
			}catch (JSONException e) {
					e.printStackTrace();
					// If message can't be read as a string, Constant.KEY_ERROR is stored in its
					// place.
					result.put("message", Constant.KEY_ERROR);
				}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("tag_site", " Server Error " + e.toString());
					// Null tells onPostExecute that the reply could not be parsed at all.
					result = null;
				}
			return result;
			
			}
	    
	    
	    
	    
	    
	    @Override
	    protected void onPostExecute(final HashMap<String, String> result ) {
		
	    
	    	Log.e( "result", "result delete subuser" + result);
	    	
	    	// Only a reply whose message is "1" counts as success. An error message, no message
	    	// or a reply that is not JSON shows the failure dialog.
	    	if (result != null && "1".equals(result.get("message"))){
	    		new ProgressDialog(mActivity);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(mActivity.getResources().getString(R.string.delete_user_succes))
	       		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	       	           public void onClick(DialogInterface dialog, int id) {
	       	        	// Connectivity is checked at the moment Ok is pressed; without a
	       	        	// connection only the warning dialog appears and the list is not reloaded.
	       	        	Boolean isInternetPresent = false;
	 	       	     	ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());
	 	       	     	isInternetPresent = cd.isConnectingToInternet();
	 	       	     	if(isInternetPresent) {
	 		       	     	String idSess;
	 		       	    	SessionManager session = new SessionManager(mActivity);
	 		       	        idSess = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
	 		       	     	
	 		       	     	// The session id is read again at click time, so the URL looks like
	 		       	     	// BaseUrl + "SDK_V2/getListSubUsers?sessionId=abc" for a stored id of
	 		       	     	// abc.
	 		       	     	String urlExec =	Constant.BaseUrl  + "SDK_V2/getListSubUsers" + "?sessionId="+ idSess; 
	 		       	     	Log.e("urlExec :" , "delete_data :" + urlExec);
	 		       	        // This dialog is handed to GetListUsersRequestServer and dismissed in
	 		       	        // the override below once the list arrives.
	 		       	        final ProgressDialog mdialog = new ProgressDialog(mActivity);
	 		   	            
	 		       	        // Reload the sub-user list and refresh the list view
	 		       	        new GetListUsersRequestServer(mActivity, mdialog) {
	 		   	           
	 		   	            @Override
	 		   	            protected void onPostExecute(ArrayList<SubUsers> result) {

								Log.e("onPostExecute :" , "onPostExecute :" + urlExec);
								Log.e("mActivitytest :" , "mActivity :" + mActivity);
		 				        
	 		   	            	UsersAdapter adapter;
	 		   	            	// The new list replaces the shared ListUsers.mySubuserList, and
	 		   	            	// findViewById needs mActivity's current layout to contain
	 		   	            	// R.id.ListUsers.
	 		   	            	ListUsers.mySubuserList = result;
	 		   	            	
	 		   	        		adapter = new UsersAdapter(mActivity, result);
	 		   	        		((ListView) mActivity.findViewById(R.id.ListUsers))  
	 		   	        		.setAdapter(adapter);
	 		   	        		
	 		   	        		// mdialog is dismissed only while the activity is not finishing
	 		   	        		// and the dialog is still showing.
	 		   	        		if (!mActivity.isFinishing()){
	 		   					    if (mdialog != null && mdialog.isShowing()) {
	 		   	                	mdialog.dismiss();
	 		   				    }
	 		   	        		}
	 		   	        		
	 		   	                // The superclass onPostExecute runs after the list view has
	 		   	                // already been rebound.
	 		   	                super.onPostExecute(result);
	 		   	            }
	 		   	                
	 		   	        }.execute(urlExec);
	 	     		} else {
		         		Log.e("isInternetPresent","isInternetPresent : no");
		         		ConnectionDetector.showAlertDialog(mActivity, 
		         				mActivity.getString(R.string.internet_cnx_error), 
		         				mActivity.getString(R.string.internet_inactive), false);
		        	}
	       	    	
	       	    
	       	        }
	       	    });
	       		AlertDialog mdialog = builder.create();
	   		 	// Only the success alert gets the gray window background; the failure alert keeps
	   		 	// the default one.
	   		 	mdialog.getWindow().setBackgroundDrawableResource(android.R.color.darker_gray);
	   		 	mdialog.show();
	    		
	    	}else{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(mActivity.getResources().getString(R.string.delete_user_failed))
	       		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	       	           public void onClick(DialogInterface dialog, int id) {
	       	    	   
	       	           }
	       	       });
	       		AlertDialog mdialog = builder.create();
	   		 	 mdialog.show();
	    	}
	    	
			// The progress dialog from onPreExecute is dismissed after either alert has been
			// shown.
			if (dialog != null && dialog.isShowing()) {
			     	dialog.dismiss();
			 }
 			super.onPostExecute(result);
	    }
	  
}
