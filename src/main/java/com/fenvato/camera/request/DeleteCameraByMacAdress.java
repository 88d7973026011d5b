/*
 * Posts a camera identification and subscription id as JSON to a given URL and returns the reply
 * body as text, or an empty string on failure. getJSONFromUrl installs the default HTTPS socket
 * factory and sends the POST with a new Apache client. It then reads the whole reply line by line
 * and, in a finally block, shuts down the client's connection manager.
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

public class DeleteCameraByMacAdress {
    /**
     * The stream and reply are held by each instance. A failed call returns an empty string.
     */
    InputStream is = null;
    static JSONObject jObj = null;
    String json = "";
    JSONArray jArray;
    String subscription_id   ;
    String camera_identification;

    // constructor
    public DeleteCameraByMacAdress(String camera_identification, String subscription_id) {
        this.subscription_id = subscription_id;
        this.camera_identification = camera_identification;
    }


    public String getJSONFromUrl(String url) {

        JSONObject params = new JSONObject();
        // Declared outside the try so the finally block can shut the client down even when execute
        // throws.
        DefaultHttpClient httpClient = null;
        is = null;
        json = "";

        try {
            useDefaultTrustManagers();
            httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            Log.e("tag_site", "log session from DeleteCamera httppost" + httpPost);


            // The identification is sent under the key "macAddress". JSONObject.put removes a key
            // whose value is null, so a null identification leaves it out.
            params.put("macAddress", camera_identification);

            params.put("subscriptionId", subscription_id);

            Log.e("DeleteCameraByMac", "DeleteCamera macAddress :  " + camera_identification);
            Log.e("DeleteCameraByMac", "DeleteCamera subscriptionId :  " + subscription_id);

            StringEntity entity = new StringEntity(params.toString(), "UTF-8");


            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            Log.e("DeleteCameraByMac", "log session from DeleteCamera httppost.setEntity" + httpPost);

            // The body is read whatever the HTTP status, so an error reply is returned as text
            // just like a success.
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("DeleteCameraByMac", "Error UnsupportedEncodingException " + e.toString());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("tag_site", "Error ClientProtocolException " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("tag_site", "Error IOException " + e.toString());
        } catch (JSONException e) {
            // A JSONException can only come from the put calls above. Like the other failures it
            // leaves is null and the request is never sent.
            e.printStackTrace();
        }
        // If the request threw, is is null. The error is caught below and json stays empty.
        try {
            // Decodes the reply as UTF-8.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            // readLine drops each line ending and a \n is added back after every line, so "ok\r\n"
            // is returned as "ok\n".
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
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpClient != null) {
                // Releases the connections of this per-call client, which is not used again after
                // the method returns.
                httpClient.getConnectionManager().shutdown();
            }
        }


        return json;

    }


    /**
     * Runs before each request and sets the process-wide default for HttpsURLConnection. A failure
     * is only logged, and the request goes ahead.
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
