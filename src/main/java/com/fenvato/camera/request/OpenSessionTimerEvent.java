/*
 * Repeats the login request and reply parsing of OpenSession: OpenSessionPost posts login and
 * password to params[0], and the reply becomes a map of code and message, or login, idSession and
 * an ownership flag. Unlike OpenSession, it stores no language and reads no log flag, so
 * SessionManager is created but not written here. It has two constructors, one taking an Activity
 * and one a plain Context, and its logs use the same tag as OpenSession, so filtering by that tag
 * shows both tasks.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSessionTimerEvent extends AsyncTask<String, String, HashMap<String, String>> {

    String TAG = "OpenSession";
    Activity mActivity;
    String login;
    String password;
    private Boolean Pro_compte;
    public static ArrayList<String> message;
    private ProgressDialog dialog;
    boolean is_notif;
    private String language;
    private Boolean isEnglish;
    private SessionManager session;


    /**
     * Keeps the activity reference. The Context constructor below leaves mActivity null, and
     * doInBackground does not read it.
     */
    public OpenSessionTimerEvent(Activity activity, String login, String password) {
        this.mActivity = activity;
        session = new SessionManager(activity);
        this.login = login;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        if(dialog!= null && !dialog.isShowing()){
            dialog.show();
        }
    }
    /**
     * For callers without an activity. Only the session and credentials are set.
     */
    public OpenSessionTimerEvent(Context context, String login, String password) {
          session = new SessionManager(context);
        this.login = login;
        this.password = password;
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {

        HashMap<String, String> map = new HashMap<>();

        OpenSessionPost jParser = new OpenSessionPost(login, password);
        // params[0] must hold the endpoint URL.
        String jsonstr = jParser.getJSONFromUrl(params[0]);
        Log.e(TAG, "jsonstr received = " + (jsonstr != null));

        Log.e(TAG, "jsonstr length = " + (jsonstr == null ? 0 : jsonstr.length()));

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(jsonstr);
            if (jObj.has("data")) {
                String sInsererData = jObj.getString("data");
                Log.e(TAG, "Result received");
                JSONObject json;
                json = new JSONObject(sInsererData);
                if (jsonstr != null) {
                    // A "code" under "data" marks a server message. The integer is stored as text,
                    // so 403 becomes "403".
                    if (json.has("code")) {
                        map.put("code", String.valueOf(json.getInt("code")));
                        map.put("message", json.getString("message"));
                    } else if (json.has("login")) {
                        map.put("login", json.getString("login"));
                        map.put("idSession", json.getString("idSession"));
                        // Constant.ISJARVIS chooses which flag key is required. A missing flag or
                        // idSession throws, and the map keeps only the keys set before it.
                        if (Constant.ISJARVIS) {
                            map.put("isManagedByCompanyOfUser", json.getString("isManagedByCompanyOfUser"));
                        } else
                            map.put("isManagedByImaprotect", json.getString("isManagedByImaprotect"));
                    }
                }
            } else if (jObj.has("errors")) {
                // Error replies must carry both code and message.
                String sInsererData = jObj.getString("errors");
                Log.e(TAG, "Result = " + sInsererData);
                JSONObject json;
                json = new JSONObject(sInsererData);
                if (jsonstr != null) {
                    map.put("code", String.valueOf(json.getInt("code")));
                    map.put("message", json.getString("message"));
                }
            }

        } catch (JSONException e) {
            // Parse failures are logged and the partial map is returned.
            e.printStackTrace();
            Log.e("ResetPassword", "JSONException = " + e.toString());
        }

        return map;
    }


}
