/*
 * Posts a view id through DeleteView_POST in the background and returns the raw reply under
 * "json_result". Nothing is parsed here, so an empty or error reply reaches the caller unchanged.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteView extends AsyncTask<String, String, HashMap<String, String>> {

	String TAG = "DeleteView";
	
	Activity mActivity;
	
	private ProgressDialog dialog;

	String idView;

	public static ArrayList<String> message;
	
	public DeleteView(final Activity activity, String id_view){
		
		mActivity = activity;
		
		idView = id_view;
		
	}
	
	@Override
	protected void onPreExecute(){
		// The dialog is shown only when it has been assigned and is not already showing.
		if(dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
    protected HashMap<String, String> doInBackground(String... url) {
        HashMap<String, String> result = new HashMap<String, String>();
        
        DeleteView_POST viewDelete = new DeleteView_POST (idView);		
		String jsonResult = viewDelete.getJSONFromUrl(url[0]);
		result.put("json_result", jsonResult);

        return result;
    }
	
}
