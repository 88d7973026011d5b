/*
 * Asks the server, on a background thread, to move a playback session to a given time and returns
 * the raw response. The URL combines AC_TIMELINE.BaseUrl, the session id held by SessionManager,
 * the play session id, the requested second, the time zone and actionTimeZone=before.
 * onPostExecute then dismisses the progress dialog if it is showing.
 */
package com.zennetec.camera.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.ac_timeline.AC_TIMELINE;
import com.example.ac_timeline.R;
import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.data.manager.SessionManager;
import com.zennetec.camera.requests.JsonParserWebService;

class MoveToPlayDate extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;
    Context mContext;
    private SessionManager mSession;
    private String moveTime = "";
    String sessionPlayId;
    private String timeZone = "" ;

    public MoveToPlayDate(Context c, String moveTime, String sessionPlayId, String timeZone) {
        this.moveTime = moveTime;
        this.sessionPlayId = sessionPlayId;
        this.mContext = c;
        this.timeZone = timeZone;
        mSession = new SessionManager(c);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(this.mContext);
        dialog.setMessage(this.mContext.getString(R.string.loading)
                + "...");
    }

    @Override
    protected String doInBackground(String... arg0) {
        JsonParserWebService WS = new JsonParserWebService();
        // moveTime must parse as an int, and 15 seconds are taken off it, so "3600" is sent as
        // valueInSec=3585. A non-numeric value throws NumberFormatException inside the background
        // task.
        long adjustedTime = Integer.parseInt(moveTime) - 15L ;
        String linkMoveTo = AC_TIMELINE.BaseUrl + "play/MoveTo?sessionId="
                + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                + "&sessionPlayId=" + sessionPlayId + "&valueInSec=" + adjustedTime
                + "&timezone=" + timeZone + "&actionTimeZone=before"
                ;
        Log.e("linkMoveTo",linkMoveTo);
        String Result = WS.getContent(linkMoveTo);
        return Result;
    }

    @Override
    protected void onPostExecute(final String result) {
        if (result != null) {
            result.equalsIgnoreCase("");
        }
        // onPreExecute always creates dialog, so this check only needs to know whether it is
        // currently showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
