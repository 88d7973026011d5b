/*
 * Background task that posts a view's id, description, data and decoder mode through
 * UpdateView_POST to the URL passed to execute. It returns the reply wrapped in a map under the
 * key "json_result".
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateView extends AsyncTask<String, String,HashMap<String , String > >{
	Activity mActivity;
	String idView, description, data, decoderMode, TAG = "UpdateView";
	public static ArrayList<String> message;
	private ProgressDialog dialog;
	public UpdateView(Activity mActivity, String idView, String description, String data, String decoderMode){
		this.mActivity = mActivity;
		this.idView = idView ;
		this.description = description;
		this.data = data;
		this.decoderMode = decoderMode;
	}
	@Override
	protected void onPreExecute() {
		// The dialog appears only if one has been set and it is not already showing.
		if (dialog != null && !dialog.isShowing()) 
			dialog.show();
	}
	
 @Override
protected HashMap<String, String> doInBackground(String... url) {
HashMap< String, String > mapCurrent = new HashMap<String, String>();
		
		UpdateView_POST updateView_post = new UpdateView_POST(idView,description,data,decoderMode);
		String result  = updateView_post.getJSONFromUrl(url[0]);
		// A fresh map is built on each run, so the result holds exactly this one key.
		mapCurrent.put("json_result",result);
		
		return mapCurrent;
	}

}
