package com.fenvato.camera.entity;

/**
 * A Wi-Fi network seen by a camera (ArcFct/listNetworkWifi): its SSID, its status ("CONNECTED",
 * "UNKNOWN" ...) and its security algorithm type.
 */
public class WifiClass {
	private String name;
	private String status;
	private String algorithmType;

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getstatus() {
		return status;
	}

	public void setstatus(String status) {
		this.status = status;
	}

	public String getAlgorithmType() {
		return algorithmType;
	}

	public void setAlgorithmType(String algorithmType) {
		this.algorithmType = algorithmType;
	}
}
