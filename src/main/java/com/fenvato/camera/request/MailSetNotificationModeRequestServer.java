package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;

/**
 * This is an AsyncTask class which sends the e-mail notification mode of a user
 * to the server and returns its raw response.
 * <p/>
 * sessionId: identifier to verify legitimacy of the request
 */
public class MailSetNotificationModeRequestServer extends AsyncTask<String, String, String> {

    String TAG="MailSetNotification";
    Activity mActivity;
    String userId, sessionId;
    String aJsonString;
    boolean emailNotificationMode;

    private ProgressDialog dialog;

    public MailSetNotificationModeRequestServer(Activity activity, String sessionId,
                                                String userId,boolean emailNotificationMode,ProgressDialog dialog) {
        this.mActivity = activity;
        this.sessionId = sessionId;
        this.userId = userId;
        this.emailNotificationMode=emailNotificationMode;
        this.dialog=dialog;
    }

    // Before starting background thread Show Progress Dialog
    @Override
    protected void onPreExecute() {
        dialog.setMessage(mActivity.getString(R.string.loading) + "...");
        if (!mActivity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    protected String doInBackground(String... args) {

        MailSetNotificationMode mailSetNotificationMode;
        Boolean isInternetPresent = false;

        ConnectionDetector cd = new ConnectionDetector(mActivity.getApplicationContext());

        String json = "";

        // creating service handler class instance
        mailSetNotificationMode = new MailSetNotificationMode(sessionId, userId,
                emailNotificationMode);

        json = mailSetNotificationMode.getJSONFromUrl(args[0]);

        Log.e(TAG,json);
        return json;
    }

}
