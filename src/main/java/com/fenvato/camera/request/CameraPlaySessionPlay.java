/*
 * Requests the URL given as execute's first parameter through JSONParser in the background and
 * wraps the reply in a map under the single key "result".
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class CameraPlaySessionPlay extends AsyncTask<String, String, HashMap<String, String>>{

    Activity mActivity;
    String TAG = "CameraPlaySessionPlay";

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HashMap<String, String>  doInBackground(String... params) {

        HashMap<String, String>  results=new HashMap<String, String> () ;

        JSONParser jParser = new JSONParser();
        String url = params[0];
        JSONObject json  =  jParser.getJsonResponse(url);

        // Concatenation stores the object's JSON text, and a null reply becomes the string "null",
        // so "result" is set even then.
        results.put("result",""+json);
        Log.e(TAG,"CameraPlaySessionPlay json :"+ json);
        return results;
    }

}
