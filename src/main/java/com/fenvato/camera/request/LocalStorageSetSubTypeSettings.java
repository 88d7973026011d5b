/*
 * Posts a record type for one camera off the UI thread through LocalStorageSetSubTypeSettings_POST
 * and maps the JSON reply to a result. Only the camera id, record type and session id are sent,
 * and the URL comes from args[0]. A reply whose "code" is 0 gives result success together with the
 * code; any other code, a missing code or a reply that is not a JSON object gives result error.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorageSetSubTypeSettings extends AsyncTask<String, String , HashMap<String, String>> {

    Activity mActivity;
    String TAG = "LocalStorageSetSettings";
    String camera_id;
    String recordType;
    String sessionId;

    public static ArrayList<String> message;

    private ProgressDialog dialog;

    public LocalStorageSetSubTypeSettings(Activity act, String p_camera_id, String p_recordType, String p_sessionId){
        mActivity = act;
        camera_id = p_camera_id;
        recordType = p_recordType;
        sessionId = p_sessionId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the dialog only when one has been set and is not already visible.
        if(dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {

        HashMap<String,String> hashMap_country = new HashMap<>();

        LocalStorageSetSubTypeSettings_POST realestateFranchisePostRequest = new LocalStorageSetSubTypeSettings_POST(camera_id, recordType, sessionId);
        String json = realestateFranchisePostRequest.getJSONFromUrl(args[0]);
        try {
            JSONObject codeObject = new JSONObject(json);
            // Example: {"code":"0"} gives code=0 and result=success; {"code":2} gives code=2,
            // since getString converts the number, and result=error.
            if (codeObject.has("code")) {
                String code = codeObject.getString("code");
                hashMap_country.put("code",codeObject.getString("code"));
                if (code.equalsIgnoreCase("0")) {
                    hashMap_country.put("result","success");
                } else {
                    hashMap_country.put("result","error");
                }
            }else {
                // With no code field the map carries only result=error and no code key.
                hashMap_country.put("result","error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not a JSON object is caught here and reported as result=error, with
            // no code key.
            hashMap_country.put("result","error");
        }

        return hashMap_country;
    }



}
