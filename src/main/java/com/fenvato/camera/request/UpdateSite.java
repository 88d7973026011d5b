package com.fenvato.camera.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes a site's name and time zone: posts them with the site id and the session as JSON and
 * returns the reply text. The keys are those GetCameraListByUser lists sites with.
 */
public class UpdateSite {

	String TAG = "UpdateSite";
	String site_id;
	String sessionId;
	String Timezoneid;
	String name;

	public UpdateSite(String site_id, String sessionId, String Timezoneid, String name) {
		this.site_id = site_id;
		this.sessionId = sessionId;
		this.Timezoneid = Timezoneid;
		this.name = name;
	}

	/**
	 * Returns the reply body whatever the HTTP status, or "" when no reply was read. A null value
	 * is left out of the body.
	 */
	public String getJSONFromUrl(String url) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteId", site_id);
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("TimeZoneId", Timezoneid);
			jsonObject.put("siteName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PostJson.post(url, jsonObject, TAG);
	}
}
