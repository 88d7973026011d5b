/*
 * Reads a URL's body through URL.openStream, with no timeouts, and parses it as a JSON object or
 * array. getContent catches each IOException and returns its initial empty response instead of
 * null, so a failed fetch reaches the JSON helpers as text they cannot parse, and they return
 * null.
 */
package com.zennetec.camera.requests;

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

/**
 * client for the webService
 */
// JSON Parser
public class JsonParserWebService {

    static InputStream inputStream = null;
    static JSONObject jsonObject = null;
    
    public JsonParserWebService() {
    }
    
    public String getContent(String url_param) {
        URL url = null;
        String response = "";
        BufferedReader reader = null;
        try {
            // MalformedURLException is an IOException, so a bad URL ends in the same catch as a
            // read failure.
            url = new URL(url_param);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuffer buf = new StringBuffer();
            int ch;
            char[] buffer = new char[1024];
            
            while ((ch = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, ch);
            }
            response = buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
        }
        Log.e("MoveTo Async", "result:webc:" + response);
        return response;
    }
    
    public JSONObject getJsonResponse(String url_param) {
        try {
            // The shared static is set on every call, to null when parsing fails.
            jsonObject = new JSONObject(getContent(url_param));
        } catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
        
    }
    
    public JSONArray getJsonArrayResponse(String url_param) throws MalformedURLException {
        JSONArray jsonArray = null;
        try {
            // Parse errors are swallowed, leaving null.
            jsonArray = new JSONArray(getContent(url_param));
        } catch (JSONException e) {
        }
        return jsonArray;
        
    }
    
}
