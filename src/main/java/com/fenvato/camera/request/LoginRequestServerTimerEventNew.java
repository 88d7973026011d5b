/*
 * Refreshes only the stored session id in the background, without rebuilding the login session.
 * doInBackground reads the JSON reply from the URL given to execute and, when it carries both a
 * status and a session id, saves the id as the installer or user session id according to
 * is_installer. It returns a map with a success or error result, or null when no JSON came back.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an AsyncTask class which handles login by:
 * Making a request to the server, getting session Id, saving session Id in its current context.
 */
public class LoginRequestServerTimerEventNew extends AsyncTask<String, String, HashMap<String, String>> {


    private SessionManager session;

    private Activity mActivity;

    private String email;
    private String pwd;
    private Boolean is_installer;
    private Boolean keep_in_memory;
    private String language;
    private String index_language;
    Boolean isEnglish;

    //Session variables
    private String status = null, id_session = null,is_subuser=null;

    Context context;

    public LoginRequestServerTimerEventNew(Activity activity, String email, String pwd, Boolean keep, String language, Boolean isEnglish, Boolean is_installer) {
        this.mActivity = activity;
        session = new SessionManager(activity);
        this.keep_in_memory = keep;
        this.language = language;
        this.isEnglish = isEnglish;
        this.email = email;
        this.pwd = pwd;
        this.is_installer = is_installer;
    }

    /**
     * Shorter form for callers that only need the id refresh; the keep, language and isEnglish
     * fields it leaves null are not read by doInBackground.
     */
    public LoginRequestServerTimerEventNew(Activity activity, String email, String pwd,boolean is_installer) {
        this.mActivity = activity;
        session = new SessionManager(activity);
        this.email = email;
        this.pwd = pwd;
        this.is_installer = is_installer;
    }

    public LoginRequestServerTimerEventNew(Context context, String email, String pwd, Boolean keep, String language, Boolean isEnglish, Boolean is_installer) {
        this.context = context;
        session = new SessionManager(this.context);
        this.keep_in_memory = keep;
        this.language = language;
        this.isEnglish = isEnglish;
        this.email = email;
        this.pwd = pwd;
        this.is_installer = is_installer;
    }


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {

        HashMap<String, String> response = new HashMap<String, String>();
        JSONParser jParser = new JSONParser();
        Log.e("LoginRequestTimerEvent", "LoginRequestServerTimerEvent result : " + args[0]);
        JSONObject json = jParser.getJsonResponse(args[0]);

        if (json != null) {
            try {
                if (!json.isNull(Constant.KEY_ID_SESSION))
                    id_session = json.getString(Constant.KEY_ID_SESSION);

                // Both fields must be present before anything is put, so a reply with a status but
                // no id yields a map holding only the error result.
                if (!json.isNull(Constant.KEY_STATUS) && id_session != null) {
                    //Save session details
                    status = json.getString(Constant.KEY_STATUS);
                    response.put(Constant.KEY_RESULT, Constant.KEY_SUCCESS);
                    response.put(Constant.KEY_ID_SESSION, id_session);
                    response.put(Constant.KEY_STATUS, status);
                    Log.e("is_timer_on", "new session id received");
                    // Only the session id is written here; no login session is created, unlike in
                    // LoginRequestServerTimerEvent.
                    if (is_installer) {
                        session.putInstallerSessionId(id_session);
                    } else {
                        session.putSessionId(id_session);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("aresponse Exception", "Exception" + e.toString());
                // Any JSONException while reading the reply turns the result into an error.
                response.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            }
            //Handling null pointer exceptions
            if (response.get(Constant.KEY_RESULT) == null)
                response.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            // With both fields present the map holds success, the id and the status; otherwise it
            // holds just the error result.
            return response;
        }
        return null;
    }

}
