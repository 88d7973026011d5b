/*
 * Represents one list row with thumbnail and full-picture strings and an alarm date, and can be
 * flagged as a section header; rows sort by comparing their date strings.
 */
package com.fenvato.camera.entity;

public class ListCell implements Comparable<ListCell> {
        private String minPic;
        String fullPic;
        private String dateAlarm;
        private boolean isSectionHeader;

        public ListCell(String minPic, String fullPic, String dateAlarm) {
        	this.minPic = minPic;
        	this.fullPic = fullPic;
            this.dateAlarm = dateAlarm;
            isSectionHeader = false;
        }

    public String getDateAlarm() {
        return dateAlarm;
    }
    
    public String getMinPic() {
    	return minPic;
    }
    
    public String getFullPic() {
    	return fullPic;
    }

    /**
     * The flag only goes one way: nothing clears it once it is set.
     */
    public void setToSectionHeader() {
        isSectionHeader = true;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    /**
     * Uses plain String comparison, character by character, so "10" sorts before "9"; a null
     * dateAlarm on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ListCell abc) {
    	String arr1 = this.dateAlarm;
    	String arr2 = abc.dateAlarm;
        return arr1.compareTo(arr2);
    }

}
