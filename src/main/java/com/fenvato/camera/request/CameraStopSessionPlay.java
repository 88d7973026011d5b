/*
 * Fetches the URL given as execute's first parameter in a background task and returns the reply
 * body under the key "result". getContent opens an HTTP or HTTPS connection, reads the whole body
 * as text and returns null on any failure, and getJSONFromUrl only forwards to it. Before each
 * request, trustSecureHost replaces the process-wide default HTTPS socket factory.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class CameraStopSessionPlay extends AsyncTask<String, String, HashMap<String, String>>{
    static InputStream is = null;
    static String json = "";
    Activity mActivity;
    String TAG = "CameraStopSessionPlay";
    String sessionPlayId ;
    String sessionId ;

    public CameraStopSessionPlay(String sessionPlayId, String sessionId){
        this.sessionPlayId = sessionPlayId;
        this.sessionId = sessionId;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HashMap<String, String>  doInBackground(String... params) {

        HashMap<String, String>  results=new HashMap<> ();

        // Appending "" turns a null from a failed fetch into the text "null", so callers must test
        // for that string, not for null.
        String json = getJSONFromUrl( params[0] )+"";
        results.put("result",json);
        return results;
    }

    /**
     * Public and static, so other classes can install the same factory. It changes
     * HttpsURLConnection's default for every later connection in the process.
     */
    public static void trustSecureHost()
    {
        // Install a TLS socket factory with the default trust managers
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            // A failure here is only logged, and the request goes ahead with the factory set
            // before.
            e.printStackTrace();
            Log.e("JSON Parser", "Error  " +e.toString());
        }
    }

    public String  getContent (String url_param) {
        Log.e(TAG,"url_param:: " +url_param);
        // A malformed URL leaves url null. The later getProtocol call then throws, and the outer
        // catch turns that into a null return.
        URL url = null;
        try{
            url = new URL(url_param);
        }catch(MalformedURLException ex) {
            ex.printStackTrace();
        }

        BufferedReader bufferedReader = null;
        try {
            trustSecureHost();
            HttpURLConnection httpURLConnection = null;

            // Both branches set a 60 000 ms connect timeout and differ only in the cast. No read
            // timeout is set.
            if(url.getProtocol().toLowerCase().equals("https")) {
                httpURLConnection = (HttpsURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(60 * 1000);

            } else {
                httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setConnectTimeout(60 * 1000);
            }
            // getResponseCode sends the request. The code is not checked, but for statuses of 400
            // and above getInputStream throws and the method returns null.
            String responseCode = ""+httpURLConnection.getResponseCode();

            InputStream stream = httpURLConnection.getInputStream();

            bufferedReader = new BufferedReader(new InputStreamReader(stream));



            StringBuffer buffer =  new StringBuffer();
            // Reading in 1024-char chunks keeps the body exactly as sent, line breaks included.
            // The reader uses the platform default charset.
            char[] cbuf = new char[1024];
            int i = 0;
            while ((i = bufferedReader.read(cbuf)) != -1) {
                buffer.append(cbuf, 0, i);
            }

            String response = buffer.toString();
            try {
                bufferedReader.close();
            }
            catch(IOException ex) {
                ex.printStackTrace();
                Log.e(TAG, "Error IOException " + ex.toString());
                // A failed close returns null even though the whole body was read.
                return null;
            }
            Log.e(TAG, "response :: " +response);
            return response;

        }
        catch(Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, " JSONParser getContent Error Exception " + ex.toString());
            return null;
        }
        finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch(IOException ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Error IOException " + ex.toString());
                }
            }
        }
    }

    public String getJSONFromUrl( String url) {

        String content = null;
        content = getContent(url);
        return content;
    }
}
