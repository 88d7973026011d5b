/*
 * Holds one camera's id, display name and status as plain mutable strings with no checks; all
 * three start null, and getName and setName act on the name field.
 */
package com.fenvato.camera.entity;

public class Camera{
	private String cameraId;
	private String cameraName;
 	private String	cameraStatus;
 	
 	
	public String getName() {
		return cameraName;
	}
	public void setName(String cameraName) {
		this.cameraName = cameraName;
	}
	public String getcameraId() {
		return cameraId;
	}
	public void setcameraId(String cameraId) {
		this.cameraId = cameraId;
	}
	
	
	public String getcameraStatus() {
		return cameraStatus;
	}
	
	public void setcameraStatus(String cameraStatus) {
		this.cameraStatus = cameraStatus;
	}
	
	
}
