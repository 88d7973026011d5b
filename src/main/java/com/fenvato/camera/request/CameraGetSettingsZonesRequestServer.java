/*
 * Fetches a camera's motion-detection settings in the background and returns only the
 * rectMatrixInfo string nested inside the reply's "data" object. The ids come from the constructor
 * and the URL from execute's first parameter.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraGetSettingsZonesRequestServer extends  AsyncTask<String, String, String>{

    String TAG ="CameraGetSettingsRequestServer";

    Activity mActivity;
    String cameraId ;
    String sessionId ;
    String rectInfo;



    public CameraGetSettingsZonesRequestServer(Activity mContext, String sessionId, String cameraId){
        this.mActivity = mContext ;

        this.cameraId = cameraId;
        this.sessionId = sessionId;



    }

    @Override
    protected String doInBackground(String... params) {

        GetMotionDetectionZone mController = new GetMotionDetectionZone(sessionId , cameraId);
        String jsonstr = mController.getJson( params[0]) ;
        Log.e(TAG,jsonstr);

        String json = "";
        // Returned as "" when any parse step fails, for example when data has no rectMatrixInfo
        // key.
        String rectMatrixInfo = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            json = jsonObject.getString("data");
            Log.e("CameraGetSettings","Result = "+json);

            // getString hands back the data value as text, so that text is parsed a second time to
            // reach the nested field.
            JSONObject jsonObjectinfo = new JSONObject(json);
            rectMatrixInfo = jsonObjectinfo.getString("rectMatrixInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rectMatrixInfo;
    }

    @Override
    protected void onPreExecute() {

    }
}
