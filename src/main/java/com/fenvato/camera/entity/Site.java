/*
 * Describes a site by name, id, alarm mode, schedule mode and time zone id, together with its list
 * of CameraPar children, and makes it Parcelable. writeToParcel and the Parcel constructor share
 * one order: the five strings, then the typed list rebuilt through CameraPar.CREATOR. As a result,
 * each child loses its site name and preset flag on the way through.
 */
package com.fenvato.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Site  implements Parcelable {
	/**
	 * Declared first but written fifth to the parcel, after siteSceduleMode; follow the order in
	 * writeToParcel, not the order here.
	 */
	private String timezoneid;
	private String siteName;
	private String siteId;
	private String siteAlarmMode;
	private String siteSceduleMode;
	/**
	 * getChildren returns this same list object, so changes made through it alter the site.
	 */
	private ArrayList<CameraPar> children;
	
	public Site(){
		
	}
	
	public Site(Parcel in){
		siteName = in.readString();
		siteId = in.readString();
		siteAlarmMode = in.readString();
		siteSceduleMode =in.readString();
		timezoneid = in.readString();
		children = in.createTypedArrayList(CameraPar.CREATOR);
    }

	
	
	public String getName() {
		return siteName;
	}
	public void setName(String siteName) {
		this.siteName = siteName;
	}
	
	public String getsiteId() {
		return siteId;
	}
	public void setsiteId(String siteId) {
		this.siteId = siteId;
	}
	
	
	public String getsiteAlarmMode() {
		return siteAlarmMode;
	}
	
	public void setsiteAlarmMode(String siteAlarmMode) {
		this.siteAlarmMode = siteAlarmMode;
	}
	

	public String getsiteSceduleMode() {
		return siteSceduleMode;
	}
	
	public void setsiteSceduleMode(String siteSceduleMode) {
		this.siteSceduleMode = siteSceduleMode;
	}
	
	public ArrayList<CameraPar> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<CameraPar> children) {
		this.children = children;
	}
	
	
	public String getTimeZoneID() {
		return timezoneid;
	}
	
	public void setTimeZoneID(String _timezoneid) {
		this.timezoneid = _timezoneid;
	}
	
	
	  @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	dest.writeString(siteName);
	    	dest.writeString(siteId);
	    	dest.writeString(siteAlarmMode);
	    	dest.writeString(siteSceduleMode);
	    	dest.writeString(timezoneid);
	    	// A null children list is written as a null marker and read back as null; otherwise
	    	// each CameraPar writes its own fourteen strings.
	    	dest.writeTypedList(children);
	    }
	    
    public static final Parcelable.Creator<Site> CREATOR
            = new Parcelable.Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
