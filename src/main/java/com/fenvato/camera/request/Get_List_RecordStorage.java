/*
 * Sends a command for one camera through Get_List_RecordStoragePost, built from the camera id,
 * command name and session id, to the URL in the first argument. It then reduces the JSON reply to
 * a map with one key, "result", whose value is "success" or "error".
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

public class Get_List_RecordStorage extends
        AsyncTask<String, String, HashMap<String, String>> {


    private ProgressDialog dialog;
    public static ArrayList<String> message;
    String cmd_name;
    String TAG = "Get_List_RecordStorage";
    String sessionId;
    Activity mActivity;
    String camera_id;

    public Get_List_RecordStorage(Activity mActivity, String camera_id, String cmd_name, String sessionId) {
        this.mActivity = mActivity;
        this.camera_id = camera_id;
        this.cmd_name = cmd_name;
        this.sessionId = sessionId;
    }

    @Override
    protected void onPreExecute() {
        // Shows the dialog only when one is set and not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {
        HashMap<String, String> map = new HashMap<>();
        String result_list_record = null;
        Get_List_RecordStoragePost jParser = new Get_List_RecordStoragePost(camera_id, cmd_name, sessionId);
        result_list_record = jParser.getJSONFromUrl(args[0]);
        try {
            JSONObject json = new JSONObject(result_list_record);
            if (json.has("success")) {
                // Only a "success" value whose text is "1" counts as success; values such as "0"
                // or "true" yield "error".
                if (json.getString("success").equalsIgnoreCase("1")) {
                    map.put("result", "success");
                } else {
                    map.put("result", "error");
                }
            } else {
                map.put("result", "error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "JSONException = " + e.toString());
            map.put("result", "error");

        }
        return map;
    }

}
