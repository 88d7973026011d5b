/*
 * Fetches a camera's motion-detection zone settings on a background thread and returns the text
 * under the reply's "data" key. The constructor captures the session and camera ids. execute must
 * be given the request URL as its first parameter, which is handed on to
 * GetMotionDetectionZone.getJson.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraGetSettingsZonesNewRequestServer extends  AsyncTask<String, String, String>{

    String TAG = "CameraGetSettingsZonesNew";

    Activity mActivity;
    String cameraId ;
    String sessionId ;
    String rectInfo;


    public CameraGetSettingsZonesNewRequestServer(Activity mContext, String sessionId, String cameraId){
        this.mActivity = mContext ;

        this.cameraId = cameraId;
        this.sessionId = sessionId;



    }

    @Override
    protected String doInBackground(String... params) {

        // Each run builds a new request object from the ids captured at construction, and
        // params[0] is the URL.
        GetMotionDetectionZone mController = new GetMotionDetectionZone(sessionId , cameraId);
        String jsonstr = mController.getJson( params[0]) ;
        Log.e(TAG,jsonstr);

        // Stays empty if the reply is not JSON or has no "data" key, so callers get "" instead of
        // an exception.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            json = jsonObject.getString("data");
            Log.e(TAG,"Result = "+json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected void onPreExecute() {

    }
}
