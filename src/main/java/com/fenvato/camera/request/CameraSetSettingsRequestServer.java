/*
 * Sends one camera's motion-detection rectangle settings in the background and returns the
 * server's raw reply text without parsing it. The constructor fixes the session id, the camera id
 * and the rectMatrixInfo string, and execute supplies the URL as its first parameter.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public class CameraSetSettingsRequestServer extends  AsyncTask<String, String, String>{

    String TAG ="CameraSetSettingsRequestServer";

    Activity mActivity;
    String cameraId ;
    String sessionId ;
    String rectInfo;



    public CameraSetSettingsRequestServer(Activity mContext, String sessionId, String cameraId, String rectMatrixInfo){
        this.mActivity = mContext ;

        this.cameraId = cameraId;

        this.rectInfo = rectMatrixInfo;

        this.sessionId = sessionId;



    }

    @Override
    protected String doInBackground(String... params) {

        // The rectangle string is passed on unchanged, and its format is handled by
        // SetMotionDetectionZone.
        SetMotionDetectionZone mController = new SetMotionDetectionZone(sessionId , cameraId, rectInfo);
        String jsonstr = mController.getJson( params[0]) ;
        Log.e(TAG,jsonstr);
        return jsonstr;
    }

    @Override
    protected void onPreExecute() {

    }
}
