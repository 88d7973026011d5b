/*
 * Fetches a user's profile list from a server in the background and turns it into Profile objects.
 * onPreExecute shows the supplied progress dialog on the UI thread. doInBackground then calls
 * getJSONFromUrl, which posts the session id as a JSON body and reads the whole response as text,
 * and parses that text as a top-level JSON array. The response stream and the last body read are
 * fields shared by the two stages of getJSONFromUrl. The task's result is the list, or null when
 * the body is empty or does not parse.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Profile;
import com.brimelix.camera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListProfilesRequestServer extends
        AsyncTask<String, String, ArrayList<Profile>> {

    private Activity mActivity;
    private ProgressDialog dialog;
    private CameraPar camera;
    private String returnValue = "", coderesponse = "";
    /**
     * Set by the request stage of getJSONFromUrl and read by the second stage; it stays null if
     * the request throws, so reading it then fails inside the second try and is only logged.
     */
    InputStream is = null;
    /**
     * Holds the last body read and starts empty, so a failed first request makes getJSONFromUrl
     * return "" and doInBackground return null.
     */
    String json = "";
    /**
     * Only the three-argument constructor sets this; with the two-argument one it stays null, and
     * org.json's put drops a null value, so the posted body is then just {}.
     */
    String sessionId;

    public GetListProfilesRequestServer(Activity activity, ProgressDialog dialog) {
        mActivity = activity;
        this.dialog = dialog;
    }

    public GetListProfilesRequestServer(Activity activity, String sessionId, ProgressDialog dialog) {
        mActivity = activity;
        this.dialog = dialog;
        this.sessionId = sessionId;
    }

    @Override
    protected void onPreExecute() {
        // The message is set even when the activity is finishing; only the showing is skipped
        // then.
        if (dialog != null)
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
        // The dialog is shown only while the activity is alive and not already visible; touches
        // outside do not dismiss it, so it stays up for the whole request.
        if (!mActivity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Installs a TLS context built with null key and trust managers, which means the platform
     * defaults, as the process-wide default socket factory for HttpsURLConnection; failures are
     * only logged.
     */
    public static void trustSecureHost() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error  " + e.toString());
        }
    }

    /**
     * Works in two stages: the first try sends the POST and keeps the response stream in is, and
     * the second reads it line by line into json. Every exception is logged rather than thrown, so
     * callers see a failure only as an empty or earlier string.
     */
    public String getJSONFromUrl(String url) {
        JSONObject object = new JSONObject();
        try {
            trustSecureHost();
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            object.put("sessionId", sessionId);
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            // A body is read the same way whatever the status code; only the parsing in
            // doInBackground tells success from failure.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("GetListProfiles", "Error UnsupportedEncodingException "
                    + e.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("GetListProfiles", "Error ClientProtocolException "
                    + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetListProfiles", "Error IOException " + e.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // 8 is the reader's buffer size in chars. Each line gets "\n" back and the final trim
            // removes the trailing one, e.g. "[{...}]\n" becomes "[{...}]".
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            json = json.trim();
        } catch (Exception e) {
            Log.e("GetListUsers", "Error converting result " + e.toString());
        } finally {
            // Closing again in finally releases the stream when reading throws partway through.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("GetListUsers", "Error closing stream " + e.toString());
                }
            }
        }
        return json;
    }

    @Override
    protected ArrayList<Profile> doInBackground(String... params) {
        ArrayList<Profile> profiles = new ArrayList<>();
        try {

            String jsonstr = getJSONFromUrl(params[0]);
            // An empty body, including the "" left by a failed request, yields null rather than an
            // empty list; a body of "[]" yields an empty list.
            if (jsonstr == null || jsonstr.equalsIgnoreCase("")) {
                return null;
            }
            // The body must be a JSON array; an object such as {"error":...} throws here and the
            // catch returns null.
            JSONArray jMainArray = new JSONArray(jsonstr);

            for (int i = 0; i < jMainArray.length(); ++i) {
                Profile profile = new Profile();
                JSONObject jsonArray = jMainArray.getJSONObject(i); // get
                // object
                // main
                // array
                profile.setId(jsonArray.getString("id"));
                // getString throws when a key is absent, so one incomplete profile makes the whole
                // result null; numbers are turned into text, e.g. "id":7 gives "7".
                profile.setidAbtUser(jsonArray.getString("idAbtUser"));
                profile.setdescription(jsonArray.getString("description"));
                profile.setlistRight(jsonArray.getString("listRight"));
                profile.setidUsers(jsonArray.getString("idUsers"));
                profiles.add(profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return profiles;
    }

    /**
     * Shows a dialog on the given activity whose only button, labelled from geo_ok, just cancels
     * it; no title or message is set.
     */
    public void popUp(Activity activity) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(activity);
        alt_bld.setPositiveButton(
        activity.getResources().getString(R.string.geo_ok),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alt_bld.show();
    }

}
