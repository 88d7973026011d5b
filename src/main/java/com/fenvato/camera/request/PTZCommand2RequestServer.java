/*
 * Sends a PTZ command with a preset number on a background thread: PTZCommand2 posts camera id,
 * command name and preset to the URL in params[0]. The reply must be an object whose "data" object
 * holds "success", and that value is returned as a string. Any JSON error returns null.
 * onPostExecute is empty, so the result reaches a caller only through AsyncTask.get or an
 * overriding subclass.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PTZCommand2RequestServer extends AsyncTask<String, String, String> {
    String cmdName = "";
    String numpreset = "";
    String sess = "";
    String cameraId;
    Activity mActivity;
    String aJsonString;

    public PTZCommand2RequestServer(String cameraId, String cmdName, String numpreset) {
        this.cameraId = cameraId;
        this.cmdName = cmdName;
        this.numpreset = numpreset;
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
            PTZCommand2 mPTZCommand2 = new PTZCommand2(cameraId, cmdName, numpreset);
            jsonstr = mPTZCommand2.getJSONFromUrl(URL);


            JSONObject jObj = null;
                jObj = new JSONObject(jsonstr);
                JSONObject aJson = null;
                // A reply without a "data" object throws here, and the task returns null.
                aJson = jObj.getJSONObject("data");
            aJsonString = aJson.getString("success");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("tag_site", " from doInBackground PTZCommandRequestServer Error "+e.toString());
            // A null result means the reply could not be read, which is different from a "success"
            // value such as "false".
            return null;
        }

        return aJsonString;
    }

    @Override
    protected void onPostExecute(String s) {
    }

}
