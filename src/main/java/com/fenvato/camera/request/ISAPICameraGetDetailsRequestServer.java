/*
 * Sends an HTTP GET to the camera URL given as the first argument, using Basic authentication with
 * user "admin" and the verification code as password. It returns a map whose "result" key holds
 * either the whole response body or a text that starts with "error" and describes the failure.
 * When a Network is supplied, the connection is opened through it instead of the default route.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.net.Network;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ISAPICameraGetDetailsRequestServer extends
        AsyncTask<String, String, HashMap<String, String>> {


    String TAG = "ISAPICameraGetDetailsRequestServer";
    String verification_code;
    /**
     * When set, the request goes over this network rather than over the process default.
     */
    Network network;
    Activity mActivity;


    public ISAPICameraGetDetailsRequestServer(Network network, String verification_code) {
        this.verification_code = verification_code;
        this.network = network;
    }

    /**
     * Leaves network null, so the default route is used.
     */
    public ISAPICameraGetDetailsRequestServer(String p_verification_code) {
        this.verification_code = p_verification_code;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {

        HashMap<String, String> map = new HashMap<String, String>();
        URL url = null;
        try {
            url = new URL(params[0]);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Returns at once, and the caller gets a "result" that begins with "error" instead of
            // a body.
            map.put("result", "error MalformedURLException = " + e.toString());
            Log.e("exception", "MalformedURLException " + e.toString());
            return map;
        }

        HttpURLConnection urlConnection = null;
        try {

            // The Basic credential is "admin:" plus the code; for a code "1234" the header becomes
            // "Basic YWRtaW46MTIzNA==".
            String basic = "admin" + ":" + verification_code;
            int flags2 = flags2 = Base64.NO_WRAP;
            // NO_WRAP keeps the Base64 on one line, because a line break would split the header
            // value.
            String auth = "Basic " + new String(Base64.encode(basic.getBytes(), flags2));
            if (network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(url);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Authorization", auth);

            // getResponseCode sends the request; for a 4xx or 5xx status, getInputStream throws
            // IOException, which ends in the error branch below.
            Log.e("result", "result ISAPICameraGetDetails response = " + urlConnection.getResponseCode());
            Log.e("result", "result ISAPICameraGetDetails getInputStream = " + urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            // The body is read in chunks of up to 1024 characters until read returns -1, then
            // joined into one string.
            StringBuffer sb = new StringBuffer();
            char[] buff = new char[1024];
            int read;
            while ((read = reader.read(buff)) != -1) {
                sb.append(buff, 0, read);
            }
            String s = sb.toString();
            map.put("result", s);
            Log.e("result", "ISAPICameraGetDetails" + s);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("exception", "IOException " + e.toString() + "getMessage = " + e.getMessage() + "getCause = " + e.getCause());
            // The error text places the message and the cause on separate lines after the
            // exception text.
            map.put("result", "error ioexception = " + e.toString() + "\ngetMessage = " + e.getMessage() + "\ngetCause = " + e.getCause());
        } finally {
            // Disconnecting in finally releases the connection on both the success and the error
            // path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return map;
    }

}
