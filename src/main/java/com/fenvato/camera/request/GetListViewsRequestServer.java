/*
 * Fetches view records (id, owner id, description, decoder mode, data) from a URL and turns them
 * into View entities. doInBackground passes the URL to JSONParser.getContentTimeOut and checks the
 * returned CameraInfos for a response code and an error key. It then maps each element of the data
 * array to a View. onPreExecute shows the optional progress dialog.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.View;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListViewsRequestServer extends AsyncTask<String, String, ArrayList<View>> {
		
		private Activity mActivity ;
		private ProgressDialog dialog;
		private ArrayList<View> views;
		private List<String> userPermissionArray;
		ConnectionDetector cd;
		

		/**
		 * The dialog test comes first, so an instance built with the Context constructor, where
		 * dialog and mActivity are both null, never touches mActivity.
		 */
		@Override
	    protected void onPreExecute() {
			if (dialog!=null && !dialog.isShowing() && !mActivity.isFinishing()){
				dialog.setMessage(mActivity.getString(R.string.loading)+"...");
		    	dialog.show();
	    	}
	    }
		
		/**
		 * Stores nothing: mActivity and dialog stay null, so no dialog is shown.
		 */
		public GetListViewsRequestServer(Context c) {
		
	    }
		
	   public GetListViewsRequestServer(Activity mActivity, ProgressDialog dialog) {
		    this.mActivity = mActivity;
		    this.dialog = dialog;
	    }

	/**
	 * Returns null when there is no response, the response code is empty, the JSON has an error
	 * key, or parsing fails; a reply without data gives an empty list. Each element needs all five
	 * string fields, so one incomplete record discards the result.
	 */
	@Override
	protected  ArrayList<View> doInBackground(String... url) {
		
		views = new ArrayList<View>();

		try {
					
				 JSONParser JsonParser = new JSONParser();
				 Log.e("GetListViews", "GetListViews link :" + url[0]    );
				 CameraInfos cameraInfos = JsonParser.getContentTimeOut(url[0]);
				 Log.e("GetListViews", "GetListViews Response = " + (cameraInfos != null ? cameraInfos.getObjectJson() : null));

				if (cameraInfos != null && !cameraInfos.getCodeResponse().equals("")) {

					JSONObject json = cameraInfos.getObjectJson();

						if(json.has("error")){

							Log.e("json", "" + json.get("error"));
                            return null;

						}else {

							if (json.has("data")) {
								JSONArray jArray = new JSONArray();
								jArray = json.getJSONArray("data");

								for (int i = 0; i < jArray.length(); i++) {
									// json now holds the current element, so getString("data")
									// below reads that element's own data field, not the top-level
									// array.
									json = jArray.getJSONObject(i);


									View view = new View();
									view.setId(json.getString("id"));
									view.setIdAbtUser(json.getString("idAbtUser"));
									view.setDescription(json.getString("description"));
									view.setDecoderMode(json.getString("decoderMode"));
									view.setData(json.getString("data"));

									views.add(view);

								}

								
							}
						}
					
			}
			    else
				{
					Log.e("result", "list site is empty");
					return null;
				}	
		  }catch (JSONException e1) {
		        e1.printStackTrace();
		        Log.e("log_tag Error Error"," from getlistsiterequestserver Error "+ e1.toString());
		        Log.e("result", "list site is empty");
		        return null; 
		    }
		
		return views;
		
	}
}
