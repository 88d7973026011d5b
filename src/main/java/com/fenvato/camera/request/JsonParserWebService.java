/*
 * Fetches a URL's body with URL.openStream and parses it into a JSONObject or JSONArray, returning
 * null when either the fetch or the parse fails. getContent reports failure as an empty string
 * rather than null, and both parse methods rely on that empty string failing to parse.
 */
package com.fenvato.camera.request;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserWebService {

    static InputStream is = null;
    static JSONObject jObj = null;

    // constructor
    public JsonParserWebService() {

    }
    public String getContent(String urlParam){
        BufferedReader rd = null;
        String returnValue = "";
        try
        {
            // A malformed URL throws MalformedURLException, a subclass of IOException, so the same
            // catch handles it and "" is returned.
            URL url_parm   = new URL(urlParam);
            // openStream sets no timeouts and exposes no status code; only the body is read.
            rd = new BufferedReader(new InputStreamReader(url_parm.openStream()));

        StringBuffer sb = new StringBuffer();
        int numCharsRead;
        char[] charArray = new char[1024];
        // Appends only the chars actually read in each block of up to 1024, until read returns -1.
        while ((numCharsRead = rd.read(charArray)) > 0)
        {
            sb.append(charArray, 0, numCharsRead);
        }
        returnValue = sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e("JsonParserWebService", "IOException e = " +e.toString());
            return "";
        }
        finally
        {
            // A failing close is only logged; the body already read is still returned.
            if (rd != null)
            {
                try
                {
                    rd.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Log.e("JsonParserWebService", "IOException e = " +e.toString());
                }
            }
        }
        return returnValue;
    }

    /**
     * A failed fetch yields "", which fails to parse. Null is then returned.
     */
    public JSONObject getJsonResponse(String urlParam) {


        // This local shadows the static jObj, so each call returns its own object.
        JSONObject jObj = null;

        // Making HTTP request
        try {
            String response_string = getContent(urlParam);
            jObj = new JSONObject(response_string);

        } catch (JSONException e) {
            // returns null when the response is not a JSON object
        }


        return jObj;

    }

    public JSONArray getJsonArrayResponse(String urlParam) throws MalformedURLException {

        JSONArray jobj = null;

        try {
            String response_string = getContent(urlParam);
            // A body holding an object such as {"a":1} is not an array, ends in the catch below
            // and gives null.
            jobj = new JSONArray(response_string);

        } catch (JSONException e) {
            // returns null when the response is not a JSON array
        }


        return jobj;

    }
}
