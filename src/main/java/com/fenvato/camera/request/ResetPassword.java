/*
 * Resets a password: ResetPasswordPost sends email, token, new password and type to the URL in
 * params[0], and the reply's code and message become a two-entry map. Both a "data" and an
 * "errors" wrapper are read the same way. A reply with neither, or a parse failure, gives an empty
 * map.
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

public class ResetPassword extends AsyncTask<String, String, HashMap<String, String>> {

    String TAG = "ResetPassword";
    Activity mActivity;
    String email;
    String token;
    String newPassword;
    String type;

    private ProgressDialog dialog;
    public static ArrayList<String> message;

    /**
     * type is passed through to ResetPasswordPost unchanged.
     */
    public ResetPassword(Activity activity, String email, String token, String newPassword,String type) {
        this.mActivity = activity;
        this.email = email;
        this.token = token;
        this.newPassword = newPassword;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {

        HashMap<String, String> map = new HashMap<>();

        ResetPasswordPost jParser = new ResetPasswordPost(email, token, newPassword,type);
        // params[0] must be the endpoint URL.
        String jsonstr = jParser.getJSONFromUrl(params[0]);
        Log.e(TAG, "jsonstr = " + jsonstr);

        Log.e(TAG, jsonstr);

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(jsonstr);
            // Unlike the login tasks, a "data" payload here always needs code and message. Without
            // code it throws and the map stays empty.
            if (jObj.has("data")) {
                String sInsererData = jObj.getString("data");
                Log.e(TAG, "Result = " + sInsererData);

                JSONObject json;
                json = new JSONObject(sInsererData);
                if (jsonstr != null) {
                    // For example, {"data":{"code":200,"message":"ok"}} gives code "200" and
                    // message "ok".
                    map.put("code", String.valueOf(json.getInt("code")));
                    map.put("message", json.getString("message"));
                }
            } else if (jObj.has("errors")) {
                String sInsererData = jObj.getString("errors");
                Log.e(TAG, "Result = " + sInsererData);
                JSONObject json;
                json = new JSONObject(sInsererData);
                if (jsonstr != null) {
                    // Error replies give the same two keys, so callers tell success from failure
                    // by the code value.
                    map.put("code", String.valueOf(json.getInt("code")));
                    map.put("message", json.getString("message"));
                }
            }

        } catch (JSONException e) {
            // The exception is only logged, and the map built so far is returned.
            e.printStackTrace();
            Log.e("ResetPassword", "JSONException = " + e.toString());
        }

        return map;
    }


}
