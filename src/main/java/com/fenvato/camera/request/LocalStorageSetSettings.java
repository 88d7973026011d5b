/*
 * Posts local-storage recording settings for one camera off the UI thread and reduces the server's
 * JSON reply to a small result map. The constructor stores the camera id, record type, stream
 * configuration id and session id, and doInBackground passes them to LocalStorageSetSettings_POST
 * with the URL from args[0]. The reply's "code" field decides the outcome: a code of 0 gives
 * result success, while any other code, a missing code or an unparsable reply gives result error.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorageSetSettings extends AsyncTask<String, String , HashMap<String, String>> {

    Activity mActivity;
    String TAG = "LocalStorageSetSettings";
    String camera_id;
    String streamConfigId;
    String recordType;
    String sessionId;

    public static ArrayList<String> message;

    private ProgressDialog dialog;

    public LocalStorageSetSettings(Activity act, String p_camera_id, String p_recordType, String p_streamConfigId, String p_sessionId){
        mActivity = act;
        camera_id = p_camera_id;
        recordType = p_recordType;
        streamConfigId = p_streamConfigId;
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

        LocalStorageSetSettings_POST realestateFranchisePostRequest = new LocalStorageSetSettings_POST(camera_id,recordType,streamConfigId, sessionId);
        String json = realestateFranchisePostRequest.getJSONFromUrl(args[0]);
        try {
            JSONObject codeObject = new JSONObject(json);
            // Example: {"code":"0"} gives code=0 and result=success; {"code":3} gives code=3,
            // because getString converts the number, and result=error.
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
