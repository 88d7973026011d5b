/*
 * Describes a group, made up of an id, a description and a user id, together with its list of
 * CameraGroupPar entries, and makes it Parcelable. The three strings are written first and the
 * list last. The Parcel constructor, reached through CREATOR, reads them back in the same order
 * and rebuilds the list through CameraGroupPar.CREATOR.
 */
package com.fenvato.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Groupe implements Parcelable{
	/**
	 * Null until it is set or read from a parcel; getCameraList returns this same list object, not
	 * a copy.
	 */
	private ArrayList<CameraGroupPar> cameraList;
	private String description;
	private String id;
	private String idUsers;
	
	public Groupe(){
		
	}
	
	
	public Groupe(Parcel in){
    	id = in.readString();
    	description  = in.readString();
    	idUsers = in.readString(); 
    	cameraList = in.createTypedArrayList(CameraGroupPar.CREATOR);
    }
	

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getIdUsers() {
		return idUsers;
	}

	public void setIdUsers(String idUsers) {
		this.idUsers = idUsers;
	}
	
	
	public ArrayList<CameraGroupPar> getCameraList() {
		return cameraList;
	}

	public void setCameraList(ArrayList<CameraGroupPar> cameraList) {
		this.cameraList = cameraList;
	}

	
    public static final Parcelable.Creator<Groupe> CREATOR
            = new Parcelable.Creator<Groupe>() {
        @Override
        public Groupe createFromParcel(Parcel in) {
            return new Groupe(in);
        }

        @Override
        public Groupe[] newArray(int size) {
            return new Groupe[size];
        }
    };
    
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(id);
    	dest.writeString(description);
    	dest.writeString(idUsers);
    	// writeTypedList stores a length followed by each element's own writeToParcel output. A
    	// null list is recorded as null and comes back null from createTypedArrayList.
    	dest.writeTypedList(cameraList);
    }
	
}
