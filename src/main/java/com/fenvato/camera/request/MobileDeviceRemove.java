/*
 * Asks the server in the background to remove a mobile device. doInBackground posts the
 * uniqueMobileId given to the constructor through MobileDeviceRemovePost to the URL passed to
 * execute, then returns a one-entry map holding the reply's "code" field, or null.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an AsyncTask class which asks the server to remove a mobile device,
 * identified by its uniqueMobileId.
 * Returns a map when the response carries a "code" field, null otherwise.
 */
public class MobileDeviceRemove extends AsyncTask<String, String, HashMap<String, String>> {

    String TAG = "MobileDeviceRemove";
    Activity mActivity;
    String uniqueMobileId;

    public static ArrayList<String> message;
    private ProgressDialog dialog;

    public MobileDeviceRemove(Activity activity, String uniqueMobileId) {
        this.mActivity = activity;
        this.uniqueMobileId = uniqueMobileId;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {

        HashMap<String, String> return_str = new HashMap<String, String>();
        MobileDeviceRemovePost mobileDeviceRemove;

        String json = "";

        mobileDeviceRemove = new MobileDeviceRemovePost(uniqueMobileId);

        // The raw reply must be a JSON object string for its code to be read.
        json = mobileDeviceRemove.getJSONFromUrl(args[0]);
        Log.e(TAG, "jsonstr = " + json);
        Log.e(TAG, json);
        try {
            HashMap<String, String> response = new HashMap<String, String>();
            JSONObject jObject = new JSONObject(json);
            // A reply with "code" yields a map with just that value, so {"code":"x"} gives code=x;
            // a reply without it, or one that fails to parse, returns null.
            if (jObject.has("code")) {
                response.put("code", jObject.getString("code"));
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSONException = " + e.toString());
            return null;


        }
        return null;
    }

}
