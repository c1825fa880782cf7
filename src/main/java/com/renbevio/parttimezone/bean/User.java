/*
 * Holds one record as 23 String fields, each with a getter/setter pair that stores and returns the
 * value unchanged, so nothing is validated, converted or defaulted and every unset value is null.
 * Eight names match Resume (PeName, PeSex, PePhone, nianling, PeSchool, PeSdpt, PeXL, stid), and
 * uid, pxNcname, PeSchool and PeSdpt also appear in Firend, so values can be copied between them
 * as text. Firend, however, exposes pxNcname as uname or fact_name, PeSchool as school, and holds
 * sex in a field spelled Pesex.
 */
package com.renbevio.parttimezone.bean;

public class User extends Entity {
	private String   uid;
	private String   PeLogin;
	private String   pxNcname;
	/**
	 * With its first two letters capitalised, PJIbianhao stays unchanged as a JavaBeans property
	 * name, whereas getPeName yields peName; anything matching properties by name must use the
	 * capitalised form.
	 */
	private String   PJIbianhao;
	private String   PeName;
	private String   PePhone;
	private String   PeEmail;
	private String   PeSex;
	private String   PeSchool;
	private String   PeXL;
	private String   PeSdpt;
	private String   PeInNj;
	private String   nianling;
	private String   PePic;
	private String   PeClassFlag;
	private String   qzgzchengshi;
	private String   zcareaflag;// 注册城市
	private String   srztag;
	/**
	 * PeBeginTime and PeEndTime are Strings, so comparing them as text only follows time order
	 * when both use the same fixed-width format.
	 */
	private String   PeBeginTime;
	private String   PeEndTime;
	private String   suodingshijian;// 锁定时间
	private String   stid;
	/**
	 * Held as text like every other field, so arithmetic needs parsing first:
	 * Integer.parseInt("120") + 30 gives 150, which must be turned back into a String before
	 * setPeAllJiFen.
	 */
	private String   PeAllJiFen;// 总共获得积分
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPJIbianhao() {
		return PJIbianhao;
	}
	public void setPJIbianhao(String pJIbianhao) {
		PJIbianhao = pJIbianhao;
	}
	public String getPeName() {
		return PeName;
	}
	public void setPeName(String peName) {
		PeName = peName;
	}
	
	
	public String getPePhone() {
		return PePhone;
	}
	public void setPePhone(String pePhone) {
		PePhone = pePhone;
	}
	public String getQzgzchengshi() {
		return qzgzchengshi;
	}
	public void setQzgzchengshi(String qzgzchengshi) {
		this.qzgzchengshi = qzgzchengshi;
	}
	public String getStid() {
		return stid;
	}
	public void setStid(String stid) {
		this.stid = stid;
	}
	public String getPeLogin() {
		return PeLogin;
	}
	public void setPeLogin(String peLogin) {
		PeLogin = peLogin;
	}
	public String getPxNcname() {
		return pxNcname;
	}
	public void setPxNcname(String pxNcname) {
		this.pxNcname = pxNcname;
	}
	public String getPeEmail() {
		return PeEmail;
	}
	public void setPeEmail(String peEmail) {
		PeEmail = peEmail;
	}
	public String getPeSex() {
		return PeSex;
	}
	public void setPeSex(String peSex) {
		PeSex = peSex;
	}
	public String getPeSchool() {
		return PeSchool;
	}
	public void setPeSchool(String peSchool) {
		PeSchool = peSchool;
	}
	public String getPeXL() {
		return PeXL;
	}
	public void setPeXL(String peXL) {
		PeXL = peXL;
	}
	public String getPeSdpt() {
		return PeSdpt;
	}
	public void setPeSdpt(String peSdpt) {
		PeSdpt = peSdpt;
	}
	public String getPeInNj() {
		return PeInNj;
	}
	public void setPeInNj(String peInNj) {
		PeInNj = peInNj;
	}
	public String getNianling() {
		return nianling;
	}
	public void setNianling(String nianling) {
		this.nianling = nianling;
	}
	public String getPePic() {
		return PePic;
	}
	public void setPePic(String pePic) {
		PePic = pePic;
	}
	public String getPeClassFlag() {
		return PeClassFlag;
	}
	public void setPeClassFlag(String peClassFlag) {
		PeClassFlag = peClassFlag;
	}
	public String getZcareaflag() {
		return zcareaflag;
	}
	public void setZcareaflag(String zcareaflag) {
		this.zcareaflag = zcareaflag;
	}
	public String getSrztag() {
		return srztag;
	}
	public void setSrztag(String srztag) {
		this.srztag = srztag;
	}
	public String getPeBeginTime() {
		return PeBeginTime;
	}
	public void setPeBeginTime(String peBeginTime) {
		PeBeginTime = peBeginTime;
	}
	public String getPeEndTime() {
		return PeEndTime;
	}
	public void setPeEndTime(String peEndTime) {
		PeEndTime = peEndTime;
	}
	public String getSuodingshijian() {
		return suodingshijian;
	}
	public void setSuodingshijian(String suodingshijian) {
		this.suodingshijian = suodingshijian;
	}
	public String getPeAllJiFen() {
		return PeAllJiFen;
	}
	public void setPeAllJiFen(String peAllJiFen) {
		PeAllJiFen = peAllJiFen;
	}

}
