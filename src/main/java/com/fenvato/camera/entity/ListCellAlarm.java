/*
 * Holds the strings for one alarm list row, all fixed at construction with no setters, plus a
 * section-header flag that starts false and can only be switched to true.
 */
package com.fenvato.camera.entity;

public class ListCellAlarm {
        private String minPic;
        /**
         * These four fields are package-private, so code in this package can read them without the
         * getters.
         */
        String fullPic;
        String url_clip;
        String IDCamera;
        String eventID;
        private String dateAlarm;
        private String numChannel;
        private String description;
        private boolean isSectionHeader;

        /**
         * Arguments map by position, in an order that differs from the field order: fullPic comes
         * before url_clip, followed by the camera id, date, channel, description and, last, the
         * event id.
         */
        public ListCellAlarm(String minPic, String fullPic,String url_clip, String idCamera, String dateAlarm, String _numChannel, String _descriptionAlarm, String _eventID) {
        	this.minPic = minPic;
        	this.url_clip = url_clip;
        	this.fullPic = fullPic;
        	this.IDCamera = idCamera;
            this.dateAlarm = dateAlarm;
            this.numChannel = _numChannel;
            this.description = _descriptionAlarm;
            this.eventID = _eventID;
            isSectionHeader = false;
        }

    public String getDateAlarm() {
        return dateAlarm;
    }
    
    public String getDescriptionAlarm() {
        return description;
    }
    
    public String getNumChannel() {
        return numChannel;
    }
    
    public String getMinPic() {
    	return minPic;
    }
    
    public String getFullPic() {
    	return fullPic;
    }
    
    public String getUrlClip() {
    	return url_clip;
    }
    public String getIDCamera() {
    	return IDCamera;
    }
    
    public String getIDEvent() {
    	return eventID;
    }

    public void setToSectionHeader() {
        isSectionHeader = true;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

}
