/*
 * Holds one sub-user as plain mutable data, set field by field through its setters and read back
 * through its getters. No field has a default, so every one, children included, stays null until
 * its setter runs, and readers must check before use.
 */
package com.fenvato.camera.entity;

import java.util.ArrayList;

/**
 * A sub-user of the account (SDK_V2/getListSubUsers): identity, optional profile, and the cameras
 * the sub-user may see.
 */
public class SubUsers {
	private String id;
	private String firstName;
	private String lastName;
	private String email;
	private Profile profile;
	private ArrayList<CameraPar> children;

	public SubUsers() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getfirstName() {
		return firstName;
	}

	public void setfirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getlastName() {
		return lastName;
	}

	public void setlastName(String lastName) {
		this.lastName = lastName;
	}

	public String getemail() {
		return email;
	}

	public void setemail(String email) {
		this.email = email;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<CameraPar> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<CameraPar> children) {
		this.children = children;
	}
}
