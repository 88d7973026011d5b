/*
 * Sends a Wi‑Fi configuration to a device as an XML Wireless document over HTTP PUT, running off
 * the UI thread as an AsyncTask whose first argument is the target URL. The constructor used
 * decides which fields are set and whether the request is bound to a specific Android Network.
 * doInBackground builds a Basic Authorization header from a fixed user name and the verification
 * code, writes the XML body and reads the reply. The returned map has a single key, "result",
 * holding either the reply text or an error description.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.net.Network;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ISAPICameraPUTWifiDetailsRequestServer extends AsyncTask<String, String , HashMap<String, String>> {

    Activity mActivity;
    String TAG = "ISAPICameraGetDetailsRequestServer";
    String ssid;
    String pwd_wifi;
    String verification_code;

    public ISAPICameraPUTWifiDetailsRequestServer(String p_ssid, String p_pwd_wifi, String p_verification_code){
        ssid = p_ssid;
        pwd_wifi = p_pwd_wifi;
        verification_code = p_verification_code;
    }

    /**
     * When non-null, the connection is opened through this network instead of the process default,
     * so the request can reach a device on a network that is not the active one.
     */
    Network network = null;

    public ISAPICameraPUTWifiDetailsRequestServer(Network p_network, String p_ssid,String p_pwd_wifi, String p_verification_code)
    {
        ssid = p_ssid;
        pwd_wifi = p_pwd_wifi;
        verification_code = p_verification_code;
        network = p_network;
    }

    /**
     * Leaves ssid and pwd_wifi null; escapeXml passes null through, and string concatenation then
     * writes the text "null" into the ssid and sharedKey elements.
     */
    public ISAPICameraPUTWifiDetailsRequestServer(String p_verification_code){
        verification_code = p_verification_code;
        Log.e("ISAPICameraGetDetails","p_verification_code received");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // escapes a value for use as XML text; null stays null
    private static String escapeXml(String value) {
        // htmlEncode replaces &, <, > and quote characters, so an SSID such as a&b is sent as
        // a&amp;b and cannot break the surrounding markup.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {

        HashMap<String,String> hashMap_country = new HashMap<>();
        HttpURLConnection urlConnection = null;

        InputStream response;
        URL url = null;
        try {
            // args[0] must hold the full URL; a malformed one ends the task early, with the error
            // text under "result" and no connection opened.
            url = new URL(args[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            hashMap_country.put("result","error MalformedURLException = "+e.toString());
            Log.e("exception" ,"MalformedURLException "+e.toString());
            return hashMap_country;
        }
        try {

            String userpass = "admin" + ":" + verification_code;
            // Example: a code of 1234 gives "admin:1234", which is then Base64-encoded; NO_WRAP
            // keeps the encoded value free of line breaks, so the header stays a single line.
            String basicAuth = "Basic " + new String(android.util.Base64.encode(userpass.getBytes(), android.util.Base64.NO_WRAP));

            String body = "<xml><SSID>"+ssid+"</SSID><password>"+pwd_wifi+"</password></xml>";


            // Only ssid and pwd_wifi come from the caller, and both pass through escapeXml; the
            // mode, channel, security mode, key algorithm and key length are fixed values.
            body = "<Wireless>"+
                    "   <enabled>true</enabled>"+
                    "   <wirelessNetworkMode>infrastructure</wirelessNetworkMode>"+
                    "   <channel>auto</channel>"+
                    "   <ssid>"+escapeXml(ssid)+"</ssid>"+
                    "   <wmmEnabled>false</wmmEnabled>"+
                    "   <WirelessSecurity>"+
                    "      <securityMode>WPA2-personal</securityMode>"+
                    "      <WPA>"+
                    "         <algorithmType>TKIP</algorithmType>"+
                    "         <sharedKey>"+escapeXml(pwd_wifi)+"</sharedKey>"+
                    "         <wpaKeyLength>8</wpaKeyLength>"+
                    "      </WPA>"+
                    "   </WirelessSecurity></Wireless>";

            // Picks the bound network when one was supplied, otherwise the default route.
            if(this.network!=null){
                urlConnection = (HttpURLConnection)this.network.openConnection(url);
            }else{
                urlConnection = (HttpURLConnection) url.openConnection();
            }

            urlConnection.setRequestProperty("Authorization", basicAuth);
            // setDoOutput must be set before getOutputStream is requested, or the body cannot be
            // written.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("PUT");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // The body is encoded as UTF-8 to match the charset declared in the headers.
            urlConnection.getOutputStream().write(body.getBytes("UTF-8"));


            // An HTTP error status from the device makes getInputStream throw an IOException, so
            // the catch below records the error text instead of a body.
            response = urlConnection.getInputStream();
            Log.e("result","response = "+response);
            hashMap_country.put("result",""+response);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response));
            StringBuilder build = new StringBuilder();
            String line;
            // Lines are rejoined with '\n', so the stored text always ends with a newline and any
            // \r\n endings become \n.
            while ((line = reader.readLine()) != null) {
                build.append(line).append('\n');
            }
            String body_build = build.toString();
            // Overwrites the earlier entry, so on success "result" holds the reply body.
            hashMap_country.put("result",""+body_build);
            Log.e("result", "body length = " + body.length());
            Log.e("result", "ISAPICameraGetDetails result = " + body_build);
        }
        catch (IOException e) {

            e.printStackTrace();
            // Replaces whatever "result" held with the exception text, message and cause;
            // execution then falls through to the disconnect and return below.
            hashMap_country.put("result","\nerror ioexception = "+e.toString()+"\ngetMessage = "+e.getMessage()+"\ngetCause = "+e.getCause());
            Log.e("exception" ,"IOException "+e.toString()+"\ngetMessage = "+e.getMessage()+"\ngetCause = "+e.getCause());
        }catch (Throwable e) {
            // Any other throwable still releases the connection before being rethrown, so the task
            // fails instead of returning a map.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw e;
        }

        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        return hashMap_country;
    }



}
