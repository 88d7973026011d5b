/*
 * Pairs a JSON payload from the org.json library, held either as an object or as an array, with a
 * response code string. Each two-argument constructor fills only one of the two JSON fields and
 * leaves the other null until its setter runs.
 */
package com.fenvato.camera.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraInfos {

	/**
	 * These three fields are package-private, so classes in this package can read them directly as
	 * well as through the getters.
	 */
	JSONObject objectJson;
	JSONArray jsonArray;
	String codeResponse;
	
	public JSONArray getJsonArray() {
		return jsonArray;
	}
	public void setJsonArray(JSONArray _jsonArray) {
		this.jsonArray = _jsonArray;
	}
	public CameraInfos(){
		
	}
	public CameraInfos(JSONArray _jsonArray, String _codeResponse){
		this.codeResponse= _codeResponse;
		this.jsonArray = _jsonArray;
	}
	
	public CameraInfos(JSONObject _objectJson, String _codeResponse){
		this.objectJson = _objectJson;
		this.codeResponse = _codeResponse;
	}
	
	public JSONObject getObjectJson() {
		return objectJson;
	}
	public void setObjectJson(JSONObject _objectJson) {
		this.objectJson = _objectJson;
	}
	
	
	public String getCodeResponse() {
		return codeResponse;
	}
	public void setCodeResponse(String _codeResponse) {
		this.codeResponse = _codeResponse;
	}
	
}
