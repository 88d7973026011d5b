/*
 * Fetches text from HTTP or HTTPS URLs and turns it into org.json objects or arrays, or into
 * CameraInfos values that pair parsed JSON with the HTTP status code. getContent is the shared
 * fetcher: it resets the process-wide HTTPS socket factory through useDefaultTrustManagers, opens
 * the connection with a 60 second connect timeout, and returns the body or null on any failure.
 * getJsonResponse and getJsonArrayResponse parse that body directly, while getContentTimeOut and
 * getContentTimeOutArray make their own request to capture the status code. The static jObj is
 * shared by all instances and is assigned by getJsonResponse and getContentTimeOut.
 */
package com.fenvato.camera.request;

import android.util.Log;

import com.fenvato.camera.entity.CameraInfos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    static String json = "";
    /**
     * Static, so one value is shared by every instance; getJsonResponse and getContentTimeOut
     * assign it and then return it.
     */
    static JSONObject jObj;
    static InputStream is;
    String TAG = "JSONParser";

    public JSONParser() {

    }

    public String getContent(String url_param){
        Log.e(TAG, "url_param:: " + url_param);
        BufferedReader rd = null;
        String returnValue = null;
        HttpURLConnection urlConnection = null;

        URL url = null;
        try {
            // A malformed URL leaves url null; the url.getProtocol call below then throws, and the
            // general catch turns that into a null result.
            url = new URL(url_param);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String returnCode;
        try
        {
            // Runs before every request and replaces the default HTTPS socket factory for the
            // whole process.
            useDefaultTrustManagers();
            // The protocol decides only the connection type; both branches set the same 60000 ms
            // (60 s) connect timeout, and no read timeout is set.
            if (url.getProtocol().toLowerCase().equals("https"))
            {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection = (HttpsURLConnection) httpsUrlConnection;
                urlConnection.setConnectTimeout(60000);
            }
            else
            {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(60000);
            }
            // read the output from the server
            returnCode = ""+urlConnection.getResponseCode();
            // getResponseCode has already sent the request; for an error status getInputStream
            // throws here and the method returns null.
            rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            int numCharsRead;
            char[] charArray = new char[1024];
        StringBuffer sb = new StringBuffer();
        // Each read fills up to 1024 chars and only the count actually read is appended; the loop
        // stops when read returns -1 at end of stream.
        while ((numCharsRead = rd.read(charArray)) > 0)
        {
            sb.append(charArray, 0, numCharsRead);
        }
        returnValue = sb.toString();
        }
        catch(Exception e)
        {
            // Any failure, including an error status, a timeout or a null url, yields null rather
            // than a partial body.
            e.printStackTrace();
            Log.e(TAG," JSONParser getContent Error Exception "+e.toString());
            return null;
        }
        finally
        {
            // Runs on success and failure alike; if closing the reader fails, null is returned
            // even when the body was read in full.
            if (rd != null)
            {
                try
                {
                    rd.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.e(TAG,"Error IOException "+e.toString());
                    return null;
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        Log.e(TAG,"response :: "+returnValue);
        return returnValue;
    }

    /**
     * When getContent returns null, null is returned.
     */
    public JSONObject getJsonResponse(String url_param) {
        try {
            String response_string = getContent(url_param);
            if (response_string == null)
                return null;
            // A body that is valid JSON but not an object, such as [1,2], throws here and yields
            // null.
            jObj = new JSONObject(response_string);

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data " + e.toString());
            return null;
        }

        return jObj;
    }

    public JSONArray getJsonArrayResponse(String url_param) throws MalformedURLException {

        // This local jObj shadows the static field, so this method leaves the shared object
        // untouched.
        JSONArray jObj = null;
        String returnValue = null;
        try {
            returnValue = getContent(url_param);
            Log.e(TAG,"returnValue "+returnValue);
            if (returnValue == null)
                return null;
            // A body holding an object, such as {"a":1}, is not an array and yields null through
            // the catch.
            jObj = new JSONArray(returnValue);
        } catch (JSONException e) {
            Log.e(TAG, " getJsonArrayResponse Error parsing data " + e.toString());
            return null;
        }
        return jObj;
    }

    /**
     * The status code placed in the returned CameraInfos comes from the request made in the first
     * try block, not from the request whose body is parsed.
     */
    public CameraInfos getContentTimeOut(String url_param)
    {
        URL url = null;
        BufferedReader rd = null;
        HttpURLConnection urlConnection = null;
        String returnValue = "";
        String returnCode = "";

        try
        {
            useDefaultTrustManagers();
            url = new URL(url_param);
            if (url.getProtocol().toLowerCase().equals("https"))
            {
                useDefaultTrustManagers();
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection = (HttpsURLConnection) httpsUrlConnection;
                urlConnection.setConnectTimeout(60000);
            }
            else
            {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(60000);
            }

            // The stream is opened before getResponseCode, so if getInputStream throws, returnCode
            // stays an empty string.
            rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // read the output from the server
            returnCode = ""+urlConnection.getResponseCode();
            int numCharsRead;
            char[] charArray = new char[1024];
            StringBuffer sb = new StringBuffer();
            while ((numCharsRead = rd.read(charArray)) > 0)
            {
                sb.append(charArray, 0, numCharsRead);
            }
            returnValue = sb.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Only a timeout ends the method here; any other failure falls through to the second
            // request, which can still succeed and be paired with an empty returnCode.
            if (e instanceof SocketTimeoutException)
            {
                e.printStackTrace();
                Log.e("Exception:getContentTimeOut", " JSONParser getContent Error Exception " + e.toString());
                return null;
            }
        }
        finally
        {
            if (rd != null)
            {
                try
                {
                    rd.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // the body parsed here comes from a second request through getContent
        try
        {
            String response_string = getContent(url_param);
            // If this second fetch fails, null is returned.
            if (response_string == null)
                return null;
            // Assigns the shared static jObj, which is then wrapped together with the first
            // request's status code.
            jObj = new JSONObject(response_string);
        }
        catch(JSONException e)
        {
            Log.e("getContentTimeOut", "Error parsing data " + e.toString());
            return null;
        }
        return new CameraInfos(jObj, returnCode);
    }

    /**
     * Unlike getContentTimeOut, this parses the body of its own single request, so the status code
     * and the array come from the same response.
     */
    public CameraInfos getContentTimeOutArray(String url_param)
    {
        URL url = null;
        BufferedReader rd = null;
        HttpURLConnection urlConnection = null;
        String returnValue = "";
        String returnCode = "";
        JSONArray jsonArray = null;
        try
        {
            url = new URL(url_param);
            useDefaultTrustManagers();
            if (url.getProtocol().toLowerCase().equals("https"))
            {
                useDefaultTrustManagers();
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection = (HttpsURLConnection) httpsUrlConnection;
                urlConnection.setConnectTimeout(60000);
            }
            else
            {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(60000);
            }

            // As in getContentTimeOut, a throwing getInputStream leaves returnCode as "".
            rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // read the output from the server
            returnCode = ""+urlConnection.getResponseCode();
            int numCharsRead;
            char[] charArray = new char[1024];
            StringBuffer sb = new StringBuffer();
            while ((numCharsRead = rd.read(charArray)) > 0)
            {
                sb.append(charArray, 0, numCharsRead);
            }
            returnValue = sb.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.e("log_tag:getContentTimeOutArray", " catch exception "+e.getMessage() );
            // Non-timeout failures continue with returnValue still "", which JSONArray rejects
            // below, so they also end in null.
            if (e instanceof SocketTimeoutException)
            {
                return null;
            }
        }
        finally
        {
            if (rd != null)
            {
                try
                {
                    rd.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.e("log_tag:getContentTimeOutArray", " finally exception "+e.getMessage() );
                    return null;
                }
            }
        }
        try
        {
            // Example: a body of [] gives an empty array, while a body such as {"a":1} throws and
            // gives null.
            jsonArray = new JSONArray(returnValue);
        }
        catch(JSONException e)
        {
            Log.e("log_tag:getContentTimeOutArray", " exception "+e.getMessage() );
            return null;
        }
        Log.e("log_tag:getContentTimeOutArray", "login jarray" + jsonArray);
        return new CameraInfos(jsonArray, returnCode);
    }

    // installs a TLS socket factory with the default trust managers
    public static void useDefaultTrustManagers()
    {
        try
        {
            String TLS = "TLS";
            final SSLContext context = SSLContext.getInstance(TLS);
            // Passing null key and trust managers makes the context use the platform defaults; a
            // fresh context is built on each call.
            context.init(null, null, new SecureRandom());
            // This is a static setting, so it applies to every HttpsURLConnection opened
            // afterwards anywhere in the process, not only to this class.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        }
        catch (Exception e)
        {
            // If setup fails, the factory installed earlier stays in place and the error is only
            // logged.
            e.printStackTrace();
            Log.e("JSON Parser", "Error  "+e.toString());
        }
    }
}
