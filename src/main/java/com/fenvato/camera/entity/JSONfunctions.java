package com.fenvato.camera.entity;

import com.fenvato.camera.request.JSONParser;

import org.json.JSONObject;

/**
 * Fetches a URL with GET and parses the reply as a JSON object, through JSONParser.
 */
public class JSONfunctions {

	/**
	 * Returns the parsed reply, or null when the request fails or the reply is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url) {
		String content = new JSONParser().getContent(url);
		if (content == null) {
			return null;
		}
		try {
			return new JSONObject(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
