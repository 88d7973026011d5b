/*
 * Deletes a camera, given its identification and subscription id, in a background task and shows a
 * progress dialog supplied by the caller while it runs. DeleteCameraByMacAdress does the request
 * itself. Its raw reply text, which is "" on failure, is the task's result.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

public class DeleteCamByMacAdressRequestServer extends AsyncTask<String, String, String> {

    Activity mActivity;
    private ProgressDialog dialog;
    String camera_identification = "";
    String sessionId = "" ;
    String subscription_id = "" ;
    String TAG = "DeleteCamByMacAdressRequestServer";

    public DeleteCamByMacAdressRequestServer(Activity mContext, String camera_identification, String subscription_id, ProgressDialog dialog){
        this.mActivity = mContext ;
        this.camera_identification =camera_identification;
        this.subscription_id = subscription_id;
        this.dialog = dialog;
    }

    @Override
    protected void onPreExecute() {
        // The dialog must not be null here, because setMessage runs before the null check below.
        // The dialog is not shown if the activity is finishing.
        this.dialog.setMessage(mActivity.getString(R.string.loading)+"...");
        if (!mActivity.isFinishing()) {
            if(dialog!=null){
                if(!dialog.isShowing()) {
                    // A tap outside the dialog cannot dismiss it while the delete runs.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }

    }
    @Override
    protected String doInBackground(String... params) {


        final Boolean success = false;
        ConnectionDetector c = new ConnectionDetector(mActivity.getApplicationContext());
        DeleteCameraByMacAdress  cc = new DeleteCameraByMacAdress(camera_identification, subscription_id);
        // params[0] is the URL, and the reply is passed through unparsed.
        String jsonstr = cc.getJSONFromUrl( params[0] ) ;

        Log.e("SetCameraNameRequest", jsonstr);
        return jsonstr;

    }
}
