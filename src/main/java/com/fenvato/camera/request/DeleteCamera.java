/*
 * Posts a JSON body with a camera's MAC address and subscription id to a given URL and returns the
 * reply body as text. getJSONFromUrl first installs the default HTTPS socket factory and sends the
 * POST with a new Apache client. It then reads the reply stream in a separate step, so a failure
 * in either step ends in an empty string rather than an exception.
 */
package com.fenvato.camera.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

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

public class DeleteCamera {
    /**
     * These fields are static and shared by all instances. Each call resets is and json, so a
     * failed call returns an empty string.
     */
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";
    JSONArray jArray;
    String subscriptionId   ;
    String macAddress;

    // constructor
    public DeleteCamera( String macAddress , String subscriptionId) {
        this.subscriptionId = subscriptionId;
        this.macAddress = macAddress;
    }


   public String getJSONFromUrl(String url) {

        // Built before the try so that the put calls fall under its JSONException catch.
        JSONObject params = new JSONObject();
        is = null;
        json = "";

        try {
            useDefaultTrustManagers();
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            Log.e("tag_site", "log session from DeleteCamera httppost" + httpPost);


            // JSONObject.put removes the key when the value is null, so a null id is left out of
            // the body. A full body looks like {"macAddress":"AA:BB","subscriptionId":"7"}.
            params.put("macAddress", macAddress);
            params.put("subscriptionId", subscriptionId);

            Log.e("delete", "DeleteCamera macAddress :  " + macAddress);
            Log.e("delete", "DeleteCamera subscriptionId :  " + subscriptionId);

            StringEntity entity = new StringEntity(params.toString(), "UTF-8");

            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            Log.e("tag_site", "log session from DeleteCamera httppost.setEntity" + httpPost);

            // The body is read whatever the HTTP status, so an error reply comes back as result
            // text just like a success.
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("tag_site", "Error UnsupportedEncodingException " + e.toString());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("tag_site", "Error ClientProtocolException " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("tag_site", "Error IOException " + e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a failed request, is is null. The exception is
        // caught below and json stays empty.
        try {
            // The reply is decoded as ISO-8859-1 through an 8-char buffer. readLine strips line
            // endings and a \n is added after each line, so "a\r\nb" comes back as "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();

            Log.e("tag_site", "log  json from DeleteCamera json " + json);

        } catch (Exception e) {
            // json is assigned only after is.close, so a failed close also leaves the result
            // empty.
            Log.e("tag_site", "Error converting result " + e.toString());
        } finally {
            try {
                // Closes the stream again when reading failed partway through.
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return json;

    }


    /**
     * Sets the socket factory that HttpsURLConnection uses by default across the process. Errors
     * are only logged, and the POST still goes ahead.
     */
    private static void useDefaultTrustManagers()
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
            e.printStackTrace();
            Log.e("JSON Parser", "Error  " +e.toString());
        }
    }

}
