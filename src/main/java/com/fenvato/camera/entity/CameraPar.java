/*
 * Holds a camera's descriptive values and makes them Parcelable so instances can be passed between
 * Android components; all values are strings except the boolean callPresetEnable. Fourteen of the
 * fifteen strings travel through a parcel, but Site_name and callPresetEnable do not, so a copy
 * rebuilt from a parcel has them as null and false. writeToParcel, the Parcel constructor used by
 * CREATOR, and readFromParcel share one field order, so all three must change together.
 */
package com.fenvato.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraPar implements Parcelable{
	/**
	 * Kept only in memory and never written to a parcel, so it is false on any instance created
	 * from one.
	 */
	private boolean callPresetEnable;
	/**
	 * Read and written through getCameraSitename and setCameraSitename; like callPresetEnable, it
	 * is left out of the parcel.
	 */
	private String Site_name;
	private  String cameraName;
	private String	cameraId;
 	private String	cameraStatus;
 	private String 	cameraMacAddress;
 	private String	cameraTimeZone;
 	private String	cameraStatusRecord;
 	private String cameraAlarmMode;
 	private String	cameraSerialNumber;
 	private String	cameraSubscriptionId;
 	private String cameraCaptorEnable;
 	private String cameraPTZEnable;
 	private String cameraModel;
 	/**
 	 * Accessed through getNumChannel and setNumChannel. It is written last in the parcel, after
 	 * cameraABTType, even though it is declared before it here.
 	 */
 	private String HubCamera_NumChannel;
 	private String cameraABTType;
 	
	public String getName() {
		return cameraName;
	}
	public void setName(String cameraName) {
		this.cameraName = cameraName;
	}
	public String getCameraId() {
		return cameraId;
	}
	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}
	
	
	public String getCameraStatus() {
		return cameraStatus;
	}
	public void setCameraStatus(String cameraStatus) {
		this.cameraStatus = cameraStatus;
	}
	
	
	public String getCameraMacAddress() {
		return cameraMacAddress;
	}
	public void setCameraMacAddress(String cameraMacAddress) {
		this.cameraMacAddress = cameraMacAddress;
	}
	
	
	public String getCameraTimeZone() {
		return cameraTimeZone;
	}
	public void setCameraTimeZone(String cameraTimeZone) {
		this.cameraTimeZone = cameraTimeZone;
	}
	
	
	public String getCameraStatusRecord() {
		return cameraStatusRecord;
	}
	public void setCameraStatusRecord(String cameraStatusRecord) {
		this.cameraStatusRecord = cameraStatusRecord;
	}
	
	public String getCameraAlarmMode() {
		return cameraAlarmMode;
	}
	public void setCameraAlarmMode(String cameraAlarmMode) {
		this.cameraAlarmMode = cameraAlarmMode;
	}
	
	public String getCameraSerialNumber() {
		return cameraSerialNumber;
	}
	public void setCameraSerialNumber(String cameraSerialNumber) {
		this.cameraSerialNumber = cameraSerialNumber;
	}

	public String getCameraCaptorEnable() {
		return cameraCaptorEnable;
	}
	public void setCameraCaptorEnable(String cameraCaptorEnable) {
		this.cameraCaptorEnable = cameraCaptorEnable;
	}
	
	public String getCameraPTZEnable() {
		return cameraPTZEnable;
	}
	public void setCameraPTZEnable(String cameraPTZEnable) {
		this.cameraPTZEnable = cameraPTZEnable;
	}
	
	
	public String getCameraSubscriptionId() {
		return cameraSubscriptionId;
	}
	public void setCameraSubscriptionId(String cameraSubscriptionId) {
		this.cameraSubscriptionId = cameraSubscriptionId;
	}
	
	public String getCameraModel() {
		return cameraModel;
	}
	public void setCameraModel(String cameraModel) {
		this.cameraModel = cameraModel;
	}
	
	public String getNumChannel() {
		return HubCamera_NumChannel;
	}
	public void setNumChannel(String HubCamera_NumChannel) {
		this.HubCamera_NumChannel = HubCamera_NumChannel;
	}
	

	public String getCameraABTType() {
		return cameraABTType;
	}
	public void setCameraABTType(String cameraABTType) {
		this.cameraABTType = cameraABTType;
	}
	
	
	public CameraPar(){
		
	}
	
	/**
	 * Reads the fourteen parcelled strings in the order writeToParcel writes them, with
	 * cameraABTType before HubCamera_NumChannel. Site_name and callPresetEnable keep their
	 * defaults, null and false.
	 */
	public CameraPar(Parcel in){
    	cameraName = in.readString();
    	cameraId = in.readString();
    	cameraStatus  = in.readString();
    	cameraMacAddress = in.readString();
    	cameraTimeZone  = in.readString();
    	cameraStatusRecord  = in.readString();
    	cameraAlarmMode = in.readString();
    	cameraSerialNumber = in.readString();
    	cameraSubscriptionId = in.readString();
    	cameraCaptorEnable = in.readString();
    	cameraPTZEnable = in.readString();
    	cameraModel = in.readString();    	
    	cameraABTType = in.readString();
    	HubCamera_NumChannel = in.readString();
    }

    /**
     * Overwrites the same fourteen fields of an existing instance, in the same order as the
     * constructor; Site_name and callPresetEnable keep whatever values they already held.
     */
    public void readFromParcel(Parcel in){
    	cameraName = in.readString();
    	cameraId = in.readString();
    	cameraStatus  = in.readString();
    	cameraMacAddress = in.readString();
    	cameraTimeZone  = in.readString();
    	cameraStatusRecord  = in.readString();
    	cameraAlarmMode = in.readString();
    	cameraSerialNumber = in.readString();
    	cameraSubscriptionId = in.readString();
    	cameraCaptorEnable = in.readString();
    	cameraPTZEnable = in.readString();
    	cameraModel = in.readString();    	
    	cameraABTType = in.readString();
    	HubCamera_NumChannel = in.readString();    	
    }

    /**
     * Returning zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one string per parcelled field and does not consult the flags argument. A null string
     * is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(cameraName);
    	dest.writeString(cameraId);
    	dest.writeString(cameraStatus);
    	dest.writeString(cameraMacAddress);
    	dest.writeString(cameraTimeZone);
    	dest.writeString(cameraStatusRecord);
    	dest.writeString(cameraAlarmMode);
    	dest.writeString(cameraSerialNumber);
    	dest.writeString(cameraSubscriptionId);
    	dest.writeString(cameraCaptorEnable);
    	dest.writeString(cameraPTZEnable);
    	dest.writeString(cameraModel);
    	dest.writeString(cameraABTType);
    	dest.writeString(HubCamera_NumChannel);
    }
    
    public String getCameraSitename() {
		return Site_name;
	}
	
	public void setCameraSitename(String _Site_name) {
		this.Site_name = _Site_name;
	}
	
	/**
	 * A boolean getter, unlike the string-valued flag fields such as cameraPTZEnable.
	 */
	public  boolean getCamera_callPresetEnable() {
		return callPresetEnable;
	}
	
	public void setCamera_callPresetEnable(boolean _callPresetEnable) {
		this.callPresetEnable = _callPresetEnable;
	}
	
    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays;
     * Site reads its list of cameras through this creator.
     */
    public static final Parcelable.Creator<CameraPar> CREATOR
            = new Parcelable.Creator<CameraPar>() {
        @Override
        public CameraPar createFromParcel(Parcel in) {
            return new CameraPar(in);
        }

        @Override
        public CameraPar[] newArray(int size) {
            return new CameraPar[size];
        }
    };
}
