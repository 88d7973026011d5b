/*
 * Sends a PTZ command through PTZCommandJarvis, posting camera id and command name to the URL in
 * params[0]. It returns the reply's top-level "http-code" field as a string, or null if parsing
 * fails. onPostExecute does nothing, so the value is read through AsyncTask.get or a subclass
 * override.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PTZCommandJarvisRequestServer extends AsyncTask<String, String, String> {
    String cmdName = "";
    String sess = "";
    String cameraId;
    Activity mActivity;
    String TAG = "PTZCommandRequestServer";
    String aJsonString;

    public PTZCommandJarvisRequestServer(String cameraId, String cmdName) {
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
            String jsonstr;
            PTZCommandJarvis mPTZCommand = new PTZCommandJarvis(cameraId, cmdName);
            jsonstr = mPTZCommand.getJSONFromUrl(URL);

            JSONObject jObj = null;

                jObj = new JSONObject(jsonstr);

            // getString turns a number into text, so an http-code of 200 comes back as "200".
            aJsonString = jObj.getString("http-code");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, " from doInBackground PTZCommandRequestServer Error "+e.toString());
            // null tells callers that the reply was missing or not valid JSON.
            return null;
        }
        return aJsonString;
    }

    @Override
    protected void onPostExecute(String s) {
    }

}
