/*
 * Holds four strings (id, site id, camera model identifier and label) and makes them Parcelable so
 * Android can pass instances between components. writeToParcel, the Parcel constructor reached
 * through CREATOR, and readFromParcel all use one order: id, idSite, identificationCameraModel,
 * label. Changing one of them without the others shifts values into the wrong fields.
 */
package com.fenvato.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraGroupPar implements Parcelable{
	
	private String id;
	private String	idSite;
	private String identificationCameraModel;
	private String label;
	
	
	/**
	 * Used when building an instance through the setters; every field starts null.
	 */
	public CameraGroupPar(){
		
	}

	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getIdSite() {
		return idSite;
	}

	public void setIdSite(String idSite) {
		this.idSite = idSite;
	}
	
	public String getIdentificationCameraModel() {
		return identificationCameraModel;
	}

	public void setIdentificationCameraModel(String identificationCameraModel) {
		this.identificationCameraModel = identificationCameraModel;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	
	public CameraGroupPar(Parcel in){
    	id = in.readString();
    	idSite  = in.readString();
    	identificationCameraModel = in.readString();
    	label = in.readString();
    }

    /**
     * Overwrites all four fields of an existing instance from the parcel's current position, in
     * the same order the constructor reads them.
     */
    public void readFromParcel(Parcel in){
    	id = in.readString();
    	idSite  = in.readString();
    	identificationCameraModel  = in.readString();    
    	label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(id);
    	dest.writeString(idSite);
    	dest.writeString(identificationCameraModel);
    	dest.writeString(label);
    }

    /**
     * Android calls this to rebuild instances and arrays, and Groupe reads its typed list of these
     * through it.
     */
    public static final Parcelable.Creator<CameraGroupPar> CREATOR
            = new Parcelable.Creator<CameraGroupPar>() {
        @Override
        public CameraGroupPar createFromParcel(Parcel in) {
            return new CameraGroupPar(in);
        }

        @Override
        public CameraGroupPar[] newArray(int size) {
            return new CameraGroupPar[size];
        }
    };
	
}
