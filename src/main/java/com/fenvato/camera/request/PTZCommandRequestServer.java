/*
 * Sends a PTZ command by having PTZCommand post camera id and command name to the URL in
 * params[0]. It returns the top-level "message" field of the JSON reply, or null when the reply
 * cannot be parsed or has no message. Each stage is logged under one tag. onPostExecute is empty,
 * so callers get the result through AsyncTask.get or by overriding it in a subclass.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PTZCommandRequestServer extends AsyncTask<String, String, String> {
    String cmdName = "";
    String sess = "";
    String cameraId;
    Activity mActivity;
    String TAG = "PTZCommandRequestServer";
    String aJsonString;

    public PTZCommandRequestServer(String cameraId, String cmdName) {
        this.cameraId = cameraId;
        this.cmdName = cmdName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String URL = params[0];
        try {
             // params[0] must be the endpoint URL.
             Log.e(TAG, "params[0] PTZCommandRequestServer " + params[0]);
            String jsonstr;
            PTZCommand mPTZCommand = new PTZCommand(cameraId, cmdName);
            Log.e(TAG, "cameraId from doInBackground PTZCommandRequestServer " + cameraId);
            Log.e(TAG, "cmdName from doInBackground PTZCommandRequestServer " + cmdName);
            jsonstr = mPTZCommand.getJSONFromUrl(URL);
      // The whole raw reply is logged.
      Log.e(TAG, "jsonstr ==  " + jsonstr);

            JSONObject jObj = null;

                jObj = new JSONObject(jsonstr);

            // Only the top-level "message" is read. A reply that nests it under another key throws
            // and yields null.
            aJsonString = jObj.getString("message");
            Log.e(TAG, "aJsonString from doInBackground PTZCommandRequestServer " + aJsonString);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, " from doInBackground PTZCommandRequestServer Error "+e.toString());
            // null separates an unreadable reply from any real message text.
            return null;
        }
        return aJsonString;
    }

    @Override
    protected void onPostExecute(String s) {
    }

}
