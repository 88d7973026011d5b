/*
 * Posts a view's description, data and decoder mode to the first URL through AddView_POST on a
 * background thread. It returns the reply text in a one-entry map under "json_result".
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AddView extends AsyncTask<String, String,HashMap<String, String> > {
	Activity mActivity;
	String TAG = "AddView";
	String description,data,decoderMode;
	private ProgressDialog dialog;
	public static ArrayList<String> message;

	public AddView(Activity mActivity, String description,String data,String decoderMode) {
		this.mActivity = mActivity;
		this.description = description;
		this.data = data;
		this.decoderMode = decoderMode;
		
	}
	

    @Override
    protected void onPreExecute() {
    	// The constructor does not assign dialog, so this check leaves nothing shown.
    	if( dialog!=null && !dialog.isShowing()){
    		dialog.show();
    	}
    }

	@Override
	protected HashMap<String, String> doInBackground(String... urls) {
		HashMap<String, String> abtypeMap = new HashMap<String, String>();
		
		AddView_POST pd = new AddView_POST(description,data,decoderMode);
		String resultdata = pd.getJSONFromUrl(urls[0]);


		 
			// The text is stored unparsed, so callers decode it themselves.
			abtypeMap.put("json_result", resultdata);

		return abtypeMap;

	}

}
