/*
 * Background task that shows a progress dialog, then posts a site update to the URL given as the
 * first execute argument and yields the server's reply string as the task's result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class UpdateSiteRequestServer  extends AsyncTask<String, String,String >
{
	Activity mActivity;
	private ProgressDialog dialog;
	String site_id = "", sessionId = "", TAG ="UpdateSite", name,Timezoneid ;

	
	public UpdateSiteRequestServer(Activity mActivity, String site_id, String sessionId, String timezoneid, String name, ProgressDialog dialog) {
		this.mActivity = mActivity;
		this.site_id = site_id; 
		this.sessionId = sessionId;
		this.Timezoneid = timezoneid;
		this.name = name;
	    this.dialog = dialog;
	}
	@Override
	protected void onPreExecute() {
		// The message is the loading string plus "...". The dialog is shown only while the
		// activity is not finishing and the dialog is not already visible, and touches outside it
		// do not dismiss it.
		dialog.setMessage(mActivity.getString(R.string.loading) + "...");
		if (!mActivity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
	}

	@Override
	protected String doInBackground(String... url)
	{
		Boolean isInternetPresent = false;
		ConnectionDetector connectionDetector = new ConnectionDetector(mActivity.getApplicationContext());
		// Only url[0] is used. The reply string from UpdateSite.getJSONFromUrl is returned
		// unchanged.
		UpdateSite sites = new UpdateSite(site_id,sessionId,Timezoneid,name);
		return sites.getJSONFromUrl(url[0]);

	}
}
