/*
 * Holds one record as plain String properties, each read and written through a getter/setter pair
 * with no checks, conversion or defaults, so every property stays null until set and any text is
 * stored as given. Most property names match those of Job (jtitle through gao, plus mtagstr), but
 * jid is a String here while Job keeps it as an int, so moving values between the two needs a
 * conversion. No accessor depends on another, so calls may come in any order.
 */
package com.renbevio.parttimezone.bean;

/**
 * The suppression covers only the compiler's serialVersionUID warning; none is declared, so if
 * instances are serialized the version id is computed from the class structure and changes
 * whenever a field is added or removed.
 */
@SuppressWarnings("serial")
public class Favor extends Entity {
	
	/**
	 * Kept as text, unlike Job's int jid; matching a Favor to a Job by this key needs parsing on
	 * one side or formatting on the other.
	 */
	private String jid;
	private String jtitle;
	private String jdanweism;
	private String jclass;
	private String jzhiwei;
	private String jnum;
	private String jcouldnum;
	private String jalreadyNum;
	private String jsalary;
	private String jaddress;
	private String jworkneir;
	private String elogo;
	private String quyustr;
	private String mian;
	private String hui;
	private String tui;
	private String wang;
	private String ren;
	private String gao;
	/**
	 * scid and sctime have no counterpart in Job, so they must be set separately when a Favor is
	 * filled from a Job.
	 */
	private String scid;
	private String sctime;
	/**
	 * Declared last but accessed first; Java ignores member order, so this layout has no effect on
	 * behaviour.
	 */
	private String mtagstr;
	public String getMtagstr() {
		return mtagstr;
	}
	public void setMtagstr(String mtagstr) {
		this.mtagstr = mtagstr;
	}
	public String getScid() {
		return scid;
	}
	public void setScid(String scid) {
		this.scid = scid;
	}
	public String getSctime() {
		return sctime;
	}
	public void setSctime(String sctime) {
		this.sctime = sctime;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getJtitle() {
		return jtitle;
	}
	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}
	public String getJdanweism() {
		return jdanweism;
	}
	public void setJdanweism(String jdanweism) {
		this.jdanweism = jdanweism;
	}
	public String getJclass() {
		return jclass;
	}
	public void setJclass(String jclass) {
		this.jclass = jclass;
	}
	public String getJzhiwei() {
		return jzhiwei;
	}
	public void setJzhiwei(String jzhiwei) {
		this.jzhiwei = jzhiwei;
	}
	public String getJnum() {
		return jnum;
	}
	public void setJnum(String jnum) {
		this.jnum = jnum;
	}
	public String getJcouldnum() {
		return jcouldnum;
	}
	public void setJcouldnum(String jcouldnum) {
		this.jcouldnum = jcouldnum;
	}
	public String getJalreadyNum() {
		return jalreadyNum;
	}
	public void setJalreadyNum(String jalreadyNum) {
		this.jalreadyNum = jalreadyNum;
	}
	public String getJsalary() {
		return jsalary;
	}
	public void setJsalary(String jsalary) {
		this.jsalary = jsalary;
	}
	public String getJaddress() {
		return jaddress;
	}
	public void setJaddress(String jaddress) {
		this.jaddress = jaddress;
	}
	public String getJworkneir() {
		return jworkneir;
	}
	public void setJworkneir(String jworkneir) {
		this.jworkneir = jworkneir;
	}
	public String getElogo() {
		return elogo;
	}
	public void setElogo(String elogo) {
		this.elogo = elogo;
	}
	public String getQuyustr() {
		return quyustr;
	}
	public void setQuyustr(String quyustr) {
		this.quyustr = quyustr;
	}
	public String getMian() {
		return mian;
	}
	public void setMian(String mian) {
		this.mian = mian;
	}
	public String getHui() {
		return hui;
	}
	public void setHui(String hui) {
		this.hui = hui;
	}
	public String getTui() {
		return tui;
	}
	public void setTui(String tui) {
		this.tui = tui;
	}
	public String getWang() {
		return wang;
	}
	public void setWang(String wang) {
		this.wang = wang;
	}
	public String getRen() {
		return ren;
	}
	public void setRen(String ren) {
		this.ren = ren;
	}
	public String getGao() {
		return gao;
	}
	public void setGao(String gao) {
		this.gao = gao;
	}
}
