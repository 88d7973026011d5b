/*
 * Holds a server reply for a camera request: a response code together with either a JSON array or
 * a JSON object as payload, depending on which constructor built it.
 */
package com.zennetec.camera.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraInfos {

    JSONArray jsonArray;
    String codeResponse;
    JSONObject objectJson;

    public CameraInfos(JSONArray jsonArray, String codeResponse) {
        this.codeResponse = codeResponse;
        this.jsonArray = jsonArray;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public CameraInfos(){

    }

    /**
     * Sets only the object payload, so jsonArray stays null; callers must know which getter holds
     * the data.
     */
    public CameraInfos(JSONObject objectJson, String codeResponse) {
        this.objectJson = objectJson;
        this.codeResponse = codeResponse;

    }


    public JSONObject getObjectJson() {
        return objectJson;
    }

    public void setObjectJson(JSONObject objectJson) {
        this.objectJson = objectJson;
    }



    public String getCodeResponse() {
        return codeResponse;
    }

    public void setCodeResponse(String codeResponse) {
        this.codeResponse = codeResponse;
    }
}
