/*
 * Logs a user in on a background thread: OpenSessionPost sends login and password to the URL given
 * as params[0], and the JSON reply is flattened into a string map. A "data" object gives either
 * code and message, or login, idSession and an ownership flag. In the login case it also saves a
 * two-letter language code through SessionManager. An "errors" object gives code and message. A
 * parse failure is only logged, so the map may be empty or partial, and callers must check which
 * keys are present.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSession extends AsyncTask<String, String, HashMap<String, String>> {

    String TAG = "OpenSession";
    Activity mActivity;
    String login;
    String password;
    private Boolean Pro_compte;
    public static ArrayList<String> message;
    private ProgressDialog dialog;
    boolean is_notif;
    private String language;
    private String language1;
    private Boolean isEnglish;
    private SessionManager session;


    /**
     * The SessionManager is built from the activity here because doInBackground writes the
     * language through it. language must not be null when the login branch runs, since it is
     * compared with equals.
     */
    public OpenSession(Activity activity, String login, String password,String language,Boolean isEnglish, Boolean isProAccount, boolean is_notif) {
        this.mActivity = activity;
        session = new SessionManager(activity);
        this.login = login;
        this.password = password;
        this.language = language;
        language1=this.language;
        this.Pro_compte = isProAccount;
        this.is_notif = is_notif;
    }

    @Override
    protected void onPreExecute() {
        if(dialog!= null && !dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {

        HashMap<String, String> map = new HashMap<>();

        OpenSessionPost jParser = new OpenSessionPost(login, password);
        // params[0] is the endpoint URL, so execute must be called with at least one argument.
        String jsonstr = jParser.getJSONFromUrl(params[0]);
        Log.e(TAG, "jsonstr length = " + (jsonstr == null ? 0 : jsonstr.length()));
        Log.e(TAG, "url =" + params[0]);

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(jsonstr);
            // "data" is read as a string and parsed again. Under org.json a nested object comes
            // back from getString as its JSON text, so this handles both an object and a string
            // holding JSON.
            if (jObj.has("data")) {
                String sInsererData = jObj.getString("data");
                Log.e(TAG, "Result received");
                JSONObject json;
                json = new JSONObject(sInsererData);
                if (jsonstr != null) {
                    // A "code" inside "data" is treated as a server message, not a login. The
                    // integer becomes text, so 401 is stored as "401".
                    if (json.has("code")) {
                        map.put("code", String.valueOf(json.getInt("code")));
                        map.put("message", json.getString("message"));
                    } else if (json.has("login")) {
                        map.put("login", json.getString("login"));
                        map.put("idSession", json.getString("idSession"));
                        Log.e("login", "opensession");
                       // Store the app language code matching the language name
                       if(language.equals("Anglais")||language.equals("English")||language.equals("Inglês"))
                       {
                           // A language name outside these nine spellings writes nothing to the
                           // session.
                           session.putLanguage("en");

                       }else if(language.equals("Français")||language.equals("French")||language.equals("Francês")) {
                           session.putLanguage( "fr");

                       }
                       else if(language.equals("Portuguese")||language.equals("Portugais")||language.equals("Português")) {
                           session.putLanguage( "pt");

                       }
                        // Constant.ISJARVIS decides which ownership flag is required.
                        // bSendAppLogEnabled is copied only when the server sends it.
                        if (Constant.ISJARVIS) {
                            map.put("isManagedByCompanyOfUser", json.getString("isManagedByCompanyOfUser"));
                            if(json.has("bSendAppLogEnabled")){
                                map.put("bSendAppLogEnabled", json.getString("bSendAppLogEnabled"));

                            }

                        } else
                            map.put("isManagedByImaprotect", json.getString("isManagedByImaprotect"));
                    }
                }
            } else if (jObj.has("errors")) {
                // An "errors" payload must hold both code and message, or the JSONException leaves
                // the map empty.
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
            // The error is only logged, under the "ResetPassword" tag, and whatever was already in
            // the map is still returned.
            e.printStackTrace();
            Log.e("ResetPassword", "JSONException = " + e.toString());
        }

        return map;
    }


}
