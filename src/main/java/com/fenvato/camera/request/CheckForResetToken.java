/*
 * Checks a reset token for an email address in the background and reduces the server's reply to a
 * map with "code" and "message". CheckForResetTokenPost sends the email, token and type to the URL
 * given as execute's first parameter. This class only parses the reply it gets back.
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

public class CheckForResetToken extends  AsyncTask<String, String, HashMap<String, String>>{

    Activity mActivity;
    public static ArrayList<String> message ;
    private ProgressDialog dialog;
    String TAG = "CheckForResetToken";
    String email ;
    String token;
    String type;

    public CheckForResetToken(Activity mContext, String email, String token, String type){
        this.mActivity = mContext ;
        this.email = email;
        this.token = token;
        this.type = type;


    }

    @Override
    protected void onPreExecute() {

        if(dialog!=null){
            if(!dialog.isShowing())
                dialog.show();
        }

    }

    @Override
    protected HashMap<String, String>  doInBackground(String... params) {
        HashMap<String, String>  results=new HashMap<String, String> ();

        CheckForResetTokenPost  mController = new CheckForResetTokenPost(email, token, type);
        String jsonstr = mController.getJSONFromUrl( params[0] ) ;
        Log.e(TAG,"jsonstr = "+jsonstr);
        Log.e(TAG,jsonstr);

        String data = "";

        try {

            // The reply carries a "data" or an "errors" object, each with code and message, and
            // both are copied the same way. code is stored as text, so 404 becomes "404".
            JSONObject jsonObject = new JSONObject(jsonstr);
            // "data" is checked first, so a reply with both keys reports only data.
            if(jsonObject.has("data")){
                data = jsonObject.getString("data");
                Log.e(TAG,"Result = "+data);
                JSONObject jsonObjectInfo = new JSONObject(data);
                if(jsonstr != null){
                    results.put("code",String.valueOf(jsonObjectInfo.getInt("code")));
                    results.put("message",jsonObjectInfo.getString("message"));
                }
            }else if(jsonObject.has("errors")){
                data = jsonObject.getString("errors");
                Log.e(TAG,"Result = "+data);
                JSONObject jsonObjectInfo = new JSONObject(data);
                if(jsonstr != null){
                    results.put("code",String.valueOf(jsonObjectInfo.getInt("code")));
                    results.put("message",jsonObjectInfo.getString("message"));
                }
            }
        }catch(JSONException ex) {

            ex.printStackTrace();
            Log.e("CheckForResetToken", "JSONException = " + ex.toString());
        }


        // A reply with neither key, or one that fails to parse, yields an empty map, so callers
        // must allow for a missing "code".
        return results;
    }

}
