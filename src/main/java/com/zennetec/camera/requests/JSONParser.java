/*
 * Fetches a URL over HTTP or HTTPS and returns the body as text, a JSONObject, a JSONArray, or a
 * CameraInfos that pairs parsed JSON with the HTTP status code as text. getContent does the
 * fetching, and getJsonResponse and getJsonArrayResponse parse what it returns. getContentTimeOut
 * reads the URL itself but parses a later getContent fetch, while getContentTimeOutArray parses
 * its own read. Each fetch first resets the process-wide default HTTPS socket factory through
 * useDefaultTrustManagers. The static jsonObject is shared by all instances and threads, and
 * getJsonResponse and getContentTimeOut overwrite it before they return it.
 */
package com.zennetec.camera.requests;

import android.util.Log;

import com.zennetec.camera.entity.CameraInfos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    static InputStream inputStream = null;
    static JSONObject jsonObject = null;
    static String jsonString = "";

    // constructor
    public JSONParser() {
        Log.e("aurl", "entrer ici 33");
    }

    /**
     * Recupere le contenu d'une url
     */
    public String getContent(String url_param) {
        Log.e("aurl", "entrer ici 44");
        // Returns the whole body, or null on any failure: a connect error, a status of 400 or more
        // (getInputStream throws for those), a read error or a failed close. A malformed URL only
        // logs above and leaves url null, so getProtocol below throws NullPointerException, which
        // the general catch also turns into null.
        URL url = null;
        try {
            url = new URL(url_param);
            Log.e("log_tag: getContent", "url_param url.getProtocol()" + url.getProtocol().toLowerCase());

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("log_tag: getContent", "url_param MalformedURLException e" + e.toString());

        }
        String response = "";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {


            // Must run before openConnection, because an HttpsURLConnection takes the default
            // socket factory when it is created; the call inside the https branch repeats the same
            // reset.
            useDefaultTrustManagers();
            if (url.getProtocol().toLowerCase().equals("https")) {
                useDefaultTrustManagers();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                // Only connecting is limited, to 1000*60 ms = 60 s; with no read timeout the read
                // loop waits as long as the server keeps the connection open.
                https.setConnectTimeout(1000*60);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(1000*60);
            }

            // Asking for the code before getInputStream means the status is logged even for an
            // error reply, whose stream call then throws.
            String codeResponse = "" + conn.getResponseCode();
            Log.e("log_tag: getContent", "codeResponse" + codeResponse);

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer buf = new StringBuffer();
            int ch;
            char[] buffer = new char[1024];

            // Reads chunks of up to 1024 chars until read returns -1; appending only ch chars
            // drops the stale tail of a short chunk, e.g. a 1500-char body may arrive as 1024 then
            // 476.
            while ((ch = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, ch);
            }

            response = buf.toString();

        } catch (Exception e) {
            e.printStackTrace();

            Log.e("Exception:getContent", " JSONParser getContent Error Exception " + e.toString());

            return null;
        } finally {
            // Runs even after the return above; if closing fails, null replaces a body already
            // read and disconnect is skipped, otherwise any opened connection is released.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("IOException", "Error IOException " + e.toString());
                    return null;
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Transforme l'url de la requête en un object json http get request
     * @param url_param url de la requête
     * @return l'objet json de la réponse
     */
    public JSONObject getJsonResponse(String url_param) {
        Log.e("getJsonResponse", " url_param :" + url_param);
        try {
            // The local jsonString hides the static field of that name. A null body sets the
            // static to null and returns null; a body that is not a JSON object, such as an array,
            // logs and returns null while the static keeps its earlier value.
            String jsonString = getContent(url_param);

            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
            } else {
                jsonObject = null;
            }

        } catch (JSONException e) {
            Log.e("getJsonResponse", "Error parsing data " + e.toString());
            return null;
        }
        return jsonObject;
    }

    /**
     * Transforme l'url de la requête en un jsonArray : http get request
     * @param url_param url de la requête
     * @return le tableau json de la réponse
     * @throws MalformedURLException
     */
    public JSONArray getJsonArrayResponse(String url_param) throws MalformedURLException {
        JSONArray jsonArray = null;
        try {
            // Unlike getJsonResponse, this leaves the static jsonObject alone; a null body or a
            // parse error gives null.
            String jsonString = getContent(url_param);
            if (jsonString != null) {
                jsonArray = new JSONArray(jsonString);
            }
        } catch (JSONException e) {
            Log.e(":getJsonArrayResponse", "Error parsing data " + e.toString());
            return null;
        }
        return jsonArray;

    }

    /**
     * genere le wb service timeOut
     * @param url_param url de la requête
     * @return les infos de la camera
     */
    public CameraInfos getContentTimeOut(String url_param) {

        String response = "";
        String codeResponse = "";
        HttpsURLConnection https;
        HttpURLConnection conn;
        BufferedReader reader = null;
        // A connect timeout returns null; any other exception falls through with response
        // unchanged, and with codeResponse empty if getResponseCode was not reached.
        try {
            useDefaultTrustManagers();
            URL url = new URL(url_param);
            if (url.getProtocol().toLowerCase().equals("https")) {
                useDefaultTrustManagers();
                https = (HttpsURLConnection) url.openConnection();
                https.setConnectTimeout(1000*60);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(1000*60);
            }

            // The stream is opened before the code is read, so an error status throws here and
            // codeResponse stays empty.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            codeResponse = "" + conn.getResponseCode();
            Log.e("log_tag:", "codeResponse" + codeResponse);
            StringBuffer buf = new StringBuffer();
            int ch;
            char[] buffer = new char[1024];

            while ((ch = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, ch);
            }

            response = buf.toString();

        } catch (Exception e) {
            e.printStackTrace();

            // only a timeout aborts; other errors go on with what was read
            if (e instanceof SocketTimeoutException) {
                e.printStackTrace();
                Log.e("Exception:", " JSONParser getContent Error Exception " + e.toString());
                return null;
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        Log.e("getContentTimeOut:", "login webc" + response);
        Log.e("getContentTimeOut", " RETURN" + response + " :CODERESPONSE:  " + codeResponse);
        // The body read above is only logged: this line fetches the URL again to log it and the
        // next fetch supplies the JSON, so codeResponse and the parsed object can come from
        // different requests.
        Log.e("getContentTimeOut", "getContent(url_param) " + getContent(url_param));
        try {
            String jsonString = getContent(url_param);
            // A failed fetch still yields a CameraInfos whose JSON object is null; only a parse
            // error returns null.
            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
            } else {
                jsonObject = null;
            }
        } catch (JSONException e) {
            Log.e("getContentTimeOut", "Error parsing data " + e.toString());
            return null;
        }
        CameraInfos camInf = new CameraInfos(jsonObject, codeResponse);
        Log.e("getContentTimeOut:", "login camInf " + camInf);
        return camInf;
    }
    /**
     * genere le wb service timeOut
     * @param url_param url de la requête
     * @return les infos de la camera
     */
    public CameraInfos getContentTimeOutArray(String url_param) {
        String response = "";
        String codeResponse = "";
        HttpURLConnection conn;
        HttpsURLConnection https;
        BufferedReader reader = null;
        try {
            // Unlike getContentTimeOut, this parses the body it read itself, so the JSON and
            // codeResponse come from one request.
            URL url = new URL(url_param);
            useDefaultTrustManagers();
            if (url.getProtocol().toLowerCase().equals("https")) {
                useDefaultTrustManagers();
                https = (HttpsURLConnection) url.openConnection();
                https.setConnectTimeout(1000*60);
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(1000*60);
            }

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            codeResponse = "" + conn.getResponseCode();
            Log.e("log_tag:", " codeResponse " + codeResponse);
            StringBuffer buf = new StringBuffer();
            int ch;
            char[] buffer = new char[1024];

            while ((ch = reader.read(buffer)) != -1) {
                buf.append(buffer, 0, ch);
            }

            response = buf.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("log_tag:getContentTimeOutArray", " catch exception " + e.getMessage());

            // only a timeout aborts; other errors go on with what was read
            if (e instanceof SocketTimeoutException) {
                return null;
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("log_tag:getContentTimeOutArray", " finally exception " + e.getMessage());
                    return null;
                }
            }
        }
        Log.e("getContentTimeOutArray:RESPONSE", " RETURN" + response + " :CODERESPONSE:  " + codeResponse);
        JSONArray jsonArray = null;
        try {
            // After a non-timeout failure response still holds its initial empty value, which
            // JSONArray rejects, so that path also returns null; only a parsed array produces a
            // CameraInfos.
            jsonArray = new JSONArray(response);
        } catch (JSONException e) {

            Log.e("log_tag:getContentTimeOutArray", " exception " + e.getMessage());
            return null;
        }
        CameraInfos camInf = new CameraInfos(jsonArray, codeResponse);
        Log.e("log_tag:getContentTimeOutArray", "login jarray" + jsonArray);
        return camInf;
    }

    /**
     * Null key and trust managers make SSLContext.init use the platform defaults, and the
     * resulting factory becomes the default for every HttpsURLConnection created later in the
     * process. A failure only logs and leaves the previous default in place.
     */
    private static void useDefaultTrustManagers() {
        // Install the default trust manager
        try {

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error useDefaultTrustManagers " + e.toString());
        }
    }

    /**
     * Sets, process-wide, a hostname verifier that returns true for every name and a trust manager
     * whose checks never throw, so later HttpsURLConnections accept any certificate chain;
     * useDefaultTrustManagers replaces the socket factory again but not the verifier.
     */
    private void trustEveryone() {
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
    }

}
