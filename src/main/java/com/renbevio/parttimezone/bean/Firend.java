/*
 * Carries a person's profile as String fields, but its accessors are named differently from the
 * fields they touch: sex and school map onto Pesex and PeSchool, and uname and fact_name are two
 * property names backed by one field.
 */
package com.renbevio.parttimezone.bean;

@SuppressWarnings("serial")
public class Firend extends Entity {

	private String  uid;
	private String  pxNcname;
	private String  avatar;
	private String  Pesex;
	private String  PeSchool;
	private String  PeSdpt;
	private String  PePic;
	private String  PeLogin;
	public String getPeSdpt() {
		return PeSdpt;
	}
	public void setPeSdpt(String peSdpt) {
		PeSdpt = peSdpt;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * getUname and getFact_name both return pxNcname, and either setter overwrites what the other
	 * reads; setting uname to "A" and then fact_name to "B" leaves both getters returning "B".
	 */
	public String getUname() {
		return pxNcname;
	}
	public void setUname(String uname) {
		this.pxNcname = uname;
	}
	public String getFact_name() {
		return pxNcname;
	}
	public void setFact_name(String fact_name) {
		this.pxNcname = fact_name;
	}
	public String getSex() {
		return Pesex;
	}
	public void setSex(String sex) {
		this.Pesex = sex;
	}
	public String getSchool() {
		return PeSchool;
	}
	public void setSchool(String school) {
		this.PeSchool = school;
	}
	
	
}
