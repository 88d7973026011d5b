/*
 * Runs the same login flow as LoginRequestServer, with the six-argument createLoginSession and no
 * Pro_compte flag. It fetches param_url[0] through JSONParser, saves the session when the reply
 * has a status, and returns a result map, or null when the fetch or parse fails. It also keeps the
 * activity, and after a success it makes one more JSONParser request.
 */
package com.zennetec.camera.requests;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.data.manager.SessionManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestServerTimerEvent extends AsyncTask<String, String, HashMap<String, String>> {


    private SessionManager session;
    private String status = null;
    private String email, pwd, language, id_session = null;
    private Boolean keep_in_memory;
    private String index_language;
    private Activity mActivity;

    public LoginRequestServerTimerEvent(Activity activity, String email, String pwd, Boolean keep_in_memory, String language, String index_language) {
        this.mActivity = activity;
        session = new SessionManager(activity);
        this.keep_in_memory = keep_in_memory;
        this.language = language;
        this.index_language = index_language;
        this.email = email;
        this.pwd = pwd;
    }

    @Override
    protected void onPreExecute() {

    }



    @Override
    protected HashMap<String, String> doInBackground(String... param_url) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONParser jsonParser = new JSONParser();
        // Only param_url[0] is used; with no arguments this line throws
        // ArrayIndexOutOfBoundsException.
        Log.e("LoginRequestServerTimerEvent", "" + param_url[0]);

        JSONObject jsonObject = jsonParser.getJsonResponse(param_url[0]);


        if (jsonObject != null) {
            try {
                // A missing or JSON-null session id leaves id_session null, yet a present status
                // still counts as success and saves that null.
                if (!jsonObject.isNull(Constant.KEY_ID_SESSION)) {
                    id_session = jsonObject.getString(Constant.KEY_ID_SESSION);
                }
                if (!jsonObject.isNull(Constant.KEY_STATUS)) {
                    status = jsonObject.getString(Constant.KEY_STATUS);


                    map.put(Constant.KEY_RESULT, Constant.KEY_SUCCESS);
                    map.put(Constant.KEY_ID_SESSION, id_session);
                    map.put(Constant.KEY_STATUS, status);
                    session.putSessionId(id_session);
                    session.createLoginSession(email, pwd, id_session, language, index_language, keep_in_memory);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("aresponse Exception", "Exception" + e.toString());
                map.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            }
            // No status means no result entry, which becomes the error value.
            if (map.get(Constant.KEY_RESULT) == null) {
                map.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            }
            if (map.get(Constant.KEY_RESULT).equals(Constant.KEY_SUCCESS)) {
                String tmpURL = "";
                // This request goes through getJsonResponse, so it can overwrite JSONParser's
                // shared static jsonObject before the map is returned.
                JSONObject jsonObject1 = jsonParser.getJsonResponse(tmpURL);


            }

        } else {
            return null;
        }
        return map;

    }

}
