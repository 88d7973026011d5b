/*
 * Background task that sends a camera command with a start and end date through
 * GetListRangeSdCardPost and reduces the JSON reply to a map holding one "result" entry. The
 * constructor stores the camera id, command name and dates; execute's first argument is the
 * address passed to getJSONFromUrl. The map reads "success" only when the reply's success field
 * equals "1", ignoring case; every other reply, including unparsable text, gives "error".
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetListRangeSdCard extends AsyncTask<String, String, HashMap<String, String>> {

    String camera_id, cmd_name, startDate, endDate;
    String TAG = "GetListRangeSdCard";
    public static ArrayList<String> message;
    Activity mActivity;
    private ProgressDialog dialog;

    public GetListRangeSdCard(Activity mActivity, String camera_id, String cmd_name, String startDate, String endDate) {

        this.mActivity = mActivity;
        this.camera_id = camera_id;
        this.cmd_name = cmd_name;
        this.startDate = startDate;
        this.endDate = endDate;

    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only if one is set and not already showing.
        if(dialog!=null && !dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... arg0) {

        HashMap<String, String> map = new HashMap<>();

        GetListRangeSdCardPost jsonParser = new GetListRangeSdCardPost(camera_id, cmd_name, startDate, endDate);
        String jstr = jsonParser.getJSONFromUrl(arg0[0]);
        Log.i(TAG, "jsonstr = " + jstr);

        JSONObject json;
        try {
            // A reply that is not valid JSON lands in the catch below and is reported as error.
            json = new JSONObject(jstr);
            String success = "";
            if (json.has("success")) {
                success = json.getString("success");
                if (success.equalsIgnoreCase("1")) {

                    map.put("result", "success");

                } else {
                    map.put("result", "error");
                }
            } else {
                map.put("result", "error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map.put("result", "error");

        }
        return map;
    }

}
