package com.fenvato.camera.entity;

/**
 * A saved view: a named layout of camera tiles. data lists the tiles as
 * "siteId:cameraId/position" entries joined by commas, decoderMode is the grid ("1x1", "2x2",
 * "4x4"). Filled from SDK_V2/getViewList by GetListViewsRequestServer.
 */
public class View {
	private String id;
	private String idAbtUser;
	private String description;
	private String decoderMode;
	private String data;

	public View() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdAbtUser() {
		return idAbtUser;
	}

	public void setIdAbtUser(String idAbtUser) {
		this.idAbtUser = idAbtUser;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDecoderMode() {
		return decoderMode;
	}

	public void setDecoderMode(String decoderMode) {
		this.decoderMode = decoderMode;
	}

	public String getDAta() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
