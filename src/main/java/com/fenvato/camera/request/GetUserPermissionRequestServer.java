/*
 * Fetches the URL passed as the first argument through JSONParser.getContentTimeOut and reads the
 * "data" array of the JSON reply as a list of strings, in array order. The task returns that list,
 * which is empty when there is no "data" key, or null when there is no JSON or parsing fails.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.entity.CameraInfos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserPermissionRequestServer extends
        AsyncTask<String, String, List<String>> {


    Activity mActivity;

    private ProgressDialog dialog;

    public GetUserPermissionRequestServer(Activity mActivity, ProgressDialog dialog) {
        this.mActivity = mActivity;
        this.dialog = dialog;

    }

    @Override
    protected List<String> doInBackground(String... args) {
        List<String> list_permission = new ArrayList<String>();


        try {
            JSONParser jParser = new JSONParser();
            // Getting JSON from URL
            CameraInfos contentTimeOut = jParser.getContentTimeOut(args[0]);
            JSONObject json = contentTimeOut.getObjectJson();
            if (json != null) {

                if (json != null) {
                    // Without a "data" key the list stays empty instead of null.
                    if (json.has("data")) {
                        JSONArray listobj = json.getJSONArray("data");

                        for (int i = 0; i < listobj.length(); i++) {
                            // Elements are added in array order with duplicates kept.
                            list_permission.add(listobj.getString(i));
                        }


                    }
                }

                return list_permission;

            } else {
                return null;
            }
        } catch (JSONException e) {
            // A parse error drops any entries already read and leads to a null result.
            e.printStackTrace();
            Log.e("log_tag Error Error", " from GetUserPermissionRequestServer Error "
                    + e.toString());
        }
        return null;
    }

}
