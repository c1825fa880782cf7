/*
 * Holds a person's details as eleven commented String fields plus stid, each reached by a plain
 * getter/setter pair with no validation, so every value is text and stays null until set. It does
 * not extend Entity. Accessor names repeat the field names with a capital first letter, so under
 * JavaBeans naming PeQQ becomes property peQQ and PeXL becomes peXL.
 */
package com.renbevio.parttimezone.bean;

public class Resume {
	private String   PeName	   ;//真实姓名 
	private String   PeSex	   ;//性别 
	private String   PePhone	   ;//电话号码 
	/**
	 * nianling carries no Pe prefix, so its accessors are getNianling and setNianling; User uses
	 * the same field name.
	 */
	private String   nianling;//年龄 
	private String   PeQQ       ;// QQ 
	private String   PeSchool	   ;// 所在学校 
	private String   PeSdpt      ;// 所在院系 

	private String   PeXL	   ;//学历
	private String   PeAddress  ;// 联系地址
	private String   PeAbout    ;//自我描述 
	private String   Pesg    ;//身高  

	/**
	 * stid is also a String field of User with identically named accessors, so a value can be
	 * copied across unchanged.
	 */
	private String stid;
	public String getStid() {
		return stid;
	}
	public void setStid(String stid) {
		this.stid = stid;
	}

	public String getPeName() {
		return PeName;
	}
	public void setPeName(String peName) {
		PeName = peName;
	}
	public String getPeSex() {
		return PeSex;
	}
	public void setPeSex(String peSex) {
		PeSex = peSex;
	}
	public String getPePhone() {
		return PePhone;
	}
	public void setPePhone(String pePhone) {
		PePhone = pePhone;
	}
	public String getNianling() {
		return nianling;
	}
	public void setNianling(String nianling) {
		this.nianling = nianling;
	}
	public String getPeQQ() {
		return PeQQ;
	}
	public void setPeQQ(String peQQ) {
		PeQQ = peQQ;
	}
	public String getPeSchool() {
		return PeSchool;
	}
	public void setPeSchool(String peSchool) {
		PeSchool = peSchool;
	}
	public String getPeSdpt() {
		return PeSdpt;
	}
	public void setPeSdpt(String peSdpt) {
		PeSdpt = peSdpt;
	}
	public String getPeXL() {
		return PeXL;
	}
	public void setPeXL(String peXL) {
		PeXL = peXL;
	}
	public String getPeAddress() {
		return PeAddress;
	}
	public void setPeAddress(String peAddress) {
		PeAddress = peAddress;
	}
	public String getPeAbout() {
		return PeAbout;
	}
	public void setPeAbout(String peAbout) {
		PeAbout = peAbout;
	}
	public String getPesg() {
		return Pesg;
	}
	public void setPesg(String pesg) {
		Pesg = pesg;
	}

}
