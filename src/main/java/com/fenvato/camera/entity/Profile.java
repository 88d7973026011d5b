/*
 * Holds a profile's ids, description and rights as five plain mutable strings with no validation;
 * every field starts null.
 */
package com.fenvato.camera.entity;

public class Profile {
	/**
	 * The accessors use lower-case names such as getidUsers and setidUsers, and callers must match
	 * them exactly.
	 */
	private String idUsers;
	private String id;
 	private String	idAbtUser;
 	private String 	description;
 	/**
 	 * Kept as a single string; this class neither splits nor parses it.
 	 */
 	private String	listRight;
 	

	public String getidUsers() {
		return idUsers;
	}
	public void setidUsers(String idUsers) {
		this.idUsers = idUsers;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getidAbtUser() {
		return idAbtUser;
	}
	public void setidAbtUser(String idAbtUser) {
		this.idAbtUser = idAbtUser;
	}
	
	
	public String getdescription() {
		return description;
	}
	public void setdescription(String description) {
		this.description = description;
	}
	
	public String getlistRight() {
		return listRight;
	}
	public void setlistRight(String listRight) {
		this.listRight = listRight;
	}
}
