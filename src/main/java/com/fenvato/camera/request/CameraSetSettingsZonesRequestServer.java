/*
 * Sends four motion-detection zone rectangles for a camera in a background task and returns the
 * server's raw reply. The four rectangle strings, the session id and the camera id are fixed at
 * construction. execute takes the URL as its first parameter.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public class CameraSetSettingsZonesRequestServer extends  AsyncTask<String, String, String>{

    String TAG ="CameraSetSettingsZones";

    Activity mActivity;
    String cameraId ;
    String sessionId ;
    String rect1_info;
    String rect2_info;
    String rect3_info;
    String rect4_info;



    public CameraSetSettingsZonesRequestServer(Activity mContext, String sessionId, String cameraId,
                                                String rect1_info,
                                               String rect2_info,
                                               String rect3_info,
                                               String rect4_info){
        this.mActivity = mContext ;

        this.sessionId = sessionId;

        this.cameraId = cameraId;

        this.rect1_info = rect1_info;
        this.rect2_info = rect2_info;
        this.rect3_info = rect3_info;
        this.rect4_info = rect4_info;

    }

    @Override
    protected String doInBackground(String... params) {

        // Each run builds its request from the fields, so it sends the values given at
        // construction. An AsyncTask instance can run only once, so a change needs a new task.
        SetMotionDetectionZoneNew mController = new SetMotionDetectionZoneNew(sessionId , cameraId,
                rect1_info
                , rect2_info
                , rect3_info
                , rect4_info);
        String jsonstr = mController.getJson( params[0]) ;
        Log.e(TAG,jsonstr);
        return jsonstr;
    }

    @Override
    protected void onPreExecute() {

    }
}
