package com.brimelix.camera;

/**
 * A subscription type offered when a camera is added (CameraRegister/getAbtTypeList, entries of
 * "abtuserstype"): its product name and its id.
 */
public class AbtClass {
	private String name;
	private String id;

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
