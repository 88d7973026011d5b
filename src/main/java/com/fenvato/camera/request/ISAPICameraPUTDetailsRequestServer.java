/*
 * Sends an HTTP PUT to the camera URL given as the first argument, with an XML body that sets the
 * camera's wireless settings. The body enables wireless in infrastructure mode on an auto channel
 * with WPA2-personal security, filling in the SSID and shared key given to the constructor. It
 * authenticates with Basic credentials, user "admin" and the verification code as password. The
 * returned map's "result" key holds the response body, or "error ioexception" after a malformed
 * URL or any I/O failure.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ISAPICameraPUTDetailsRequestServer extends
        AsyncTask<String, String, HashMap<String, String>> {


    String TAG = "ISAPICameraGetDetailsRequestServer";
    String verification_code;
    String ssid, pwd_wifi;
    Activity mActivity;


    /**
     * ssid and pwd_wifi stay null here; escapeXml passes null through, and the string
     * concatenation then writes the text "null" into both XML elements.
     */
    public ISAPICameraPUTDetailsRequestServer(String p_verification_code) {
        this.verification_code = p_verification_code;
    }

    public ISAPICameraPUTDetailsRequestServer(String ssid, String pwd_wifi, String p_verification_code) {

        this.ssid = ssid;
        this.pwd_wifi = pwd_wifi;
        this.verification_code = p_verification_code;


    }

    @Override
    protected void onPreExecute() {

    }

    // Escapes XML special characters; null is passed through unchanged.
    private static String escapeXml(String value) {
        // Encoding replaces characters such as <, >, & and quotes with entities, so an SSID like
        // "A&B" is sent as "A&amp;B" and cannot break the XML.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {

        HashMap<String, String> map = new HashMap<String, String>();
        URL url = null;
        try {
            url = new URL(params[0]);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("exception", "MalformedURLException " + e.toString());
            map.put("result", "error ioexception");
            return map;
        }

        HttpURLConnection urlConnection = null;
        try {
            // This request always uses the default network route.
            urlConnection = (HttpURLConnection) url.openConnection();

            // Output must be enabled before getOutputStream is called, or the body cannot be sent.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("PUT");


            String basic = "admin" + ":" + verification_code;
            int flags2 = flags2 = Base64.NO_WRAP;
            String auth = "Basic " + new String(Base64.encode(basic.getBytes(), flags2));

            urlConnection.setRequestProperty("Authorization", auth);

            String urlParamaters = "<xml>" +
                    "<SSID>" + ssid + "</SSID>" +
                    "<password>" + pwd_wifi + "</password>" +
                    "</xml>";


            // Only the ssid and sharedKey values vary; every other setting in the body is fixed.
            String body = "<Wireless>\n" +
                    "   <enabled>true</enabled>\n" +
                    "   <wirelessNetworkMode>infrastructure</wirelessNetworkMode>\n" +
                    "   <channel>auto</channel>\n" +
                    "   <ssid>" + escapeXml(ssid) + "</ssid>\n" +
                    "   <wmmEnabled>false</wmmEnabled>\n" +
                    "   <WirelessSecurity>\n" +
                    "      <securityMode>WPA2-personal</securityMode>\n" +
                    "      <WPA>\n" +
                    "         <algorithmType>TKIP</algorithmType>\n" +
                    "         <sharedKey>" + escapeXml(pwd_wifi) + "</sharedKey>\n" +
                    "         <wpaKeyLength>8</wpaKeyLength>\n" +
                    "      </WPA>\n" +
                    "   </WirelessSecurity>\n" +
                    "</Wireless>";


            // The writer encodes with the platform default charset, which is UTF-8 on Android, so
            // a non-ASCII SSID is sent as UTF-8 bytes.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(body);
            // Closing the writer flushes the whole body before the response is read.
            wr.close();

            // getResponseCode completes the request; for a 4xx or 5xx status, getInputStream
            // throws and the result becomes "error ioexception".
            Log.e("result", "result ISAPICameraGetDetails response = " + urlConnection.getResponseCode());
            Log.e("result", "result ISAPICameraGetDetails getInputStream = " + urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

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
            // Unlike the error text in the GET request, this result carries no detail; the detail
            // only reaches the log.
            map.put("result", "error ioexception");
            Log.e("exception", "IOException " + e.toString());
        } finally {
            // Releases the connection on both the success and the error path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return map;
    }

}
