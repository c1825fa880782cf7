/*
 * Holds one record as a flat set of properties, each with a getter/setter pair that stores and
 * returns the value with no checks or derived results. All properties are Strings except jid, an
 * int, so an unset Job reports jid 0 and null for everything else. It shares the names jtitle
 * through gao and mtagstr with Favor, while Favor adds scid and sctime and keeps jid as text.
 * Fields sit in several blocks among the accessors; Java ignores member order, so the layout has
 * no effect on behaviour.
 */
package com.renbevio.parttimezone.bean;

/**
 * Only the serialVersionUID warning is silenced; no id is declared, so any serialized form depends
 * on the exact field set.
 */
@SuppressWarnings("serial")
public class Job extends Entity {
	
	private int    jid;
	/**
	 * hasApply and hasFavorite are Strings, not booleans; whatever text is stored comes back
	 * unchanged and nothing here maps it to true or false.
	 */
	private String hasApply;
	private String hasFavorite;
	public String getHasApply() {
		return hasApply;
	}

	public void setHasApply(String hasApply) {
		this.hasApply = hasApply;
	}

	public String getHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(String hasFavorite) {
		this.hasFavorite = hasFavorite;
	}

	private String mtagstr;
	public String getMtagstr() {
		return mtagstr;
	}

	public void setMtagstr(String mtagstr) {
		this.mtagstr = mtagstr;
	}

	public String getJauthor() {
		return jauthor;
	}


	public void setJauthor(String jauthor) {
		this.jauthor = jauthor;
	}

	public String getJzleixing() {
		return jzleixing;
	}


	public void setJzleixing(String jzleixing) {
		this.jzleixing = jzleixing;
	}

	/**
	 * Each field here has its accessors declared above it; a new field needs a matching
	 * getter/setter pair to appear as a JavaBeans property.
	 */
	private String jauthor;
	private String jzleixing;
	private String updatetime;
	private String topendtime;
	private String jobsbumen;
	private String zhuan;
	 
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getTopendtime() {
		return topendtime;
	}

	public void setTopendtime(String topendtime) {
		this.topendtime = topendtime;
	}

	public String getJobsbumen() {
		return jobsbumen;
	}

	public void setJobsbumen(String jobsbumen) {
		this.jobsbumen = jobsbumen;
	}

	public String getZhuan() {
		return zhuan;
	}

	public void setZhuan(String zhuan) {
		this.zhuan = zhuan;
	}

	public String getJiesuan() {
		return jiesuan;
	}

	public void setJiesuan(String jiesuan) {
		this.jiesuan = jiesuan;
	}

	private String jiesuan;
	/**
	 * JavaBeans naming keeps the underscore, so this pair exposes a property called
	 * category_title, and company_name and user_uname likewise keep theirs; renaming the methods
	 * renames the property.
	 */
	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_uname() {
		return user_uname;
	}

	public void setUser_uname(String user_uname) {
		this.user_uname = user_uname;
	}

	public String getJunit() {
		return junit;
	}

	public void setJunit(String junit) {
		this.junit = junit;
	}

	public String getSjnan() {
		return sjnan;
	}

	public void setSjnan(String sjnan) {
		this.sjnan = sjnan;
	}

	public String getJsex() {
		return jsex;
	}

	public void setJsex(String jsex) {
		this.jsex = jsex;
	}

	public String getJhealth() {
		return jhealth;
	}

	public void setJhealth(String jhealth) {
		this.jhealth = jhealth;
	}

	public String getJutixuqiu() {
		return jutixuqiu;
	}

	public void setJutixuqiu(String jutixuqiu) {
		this.jutixuqiu = jutixuqiu;
	}

	public String getJworktime() {
		return jworktime;
	}

	public void setJworktime(String jworktime) {
		this.jworktime = jworktime;
	}

	public String getJiviewtime() {
		return jiviewtime;
	}

	public void setJiviewtime(String jiviewtime) {
		this.jiviewtime = jiviewtime;
	}

	public String getMianstimestr() {
		return mianstimestr;
	}

	public void setMianstimestr(String mianstimestr) {
		this.mianstimestr = mianstimestr;
	}

	public String getJmsaddress() {
		return jmsaddress;
	}

	public void setJmsaddress(String jmsaddress) {
		this.jmsaddress = jmsaddress;
	}

	public String getJdetail() {
		return jdetail;
	}

	public void setJdetail(String jdetail) {
		this.jdetail = jdetail;
	}

	public String getJtel() {
		return jtel;
	}

	public void setJtel(String jtel) {
		this.jtel = jtel;
	}

	public String getJqq() {
		return jqq;
	}

	public void setJqq(String jqq) {
		this.jqq = jqq;
	}

	/**
	 * uid is a String here, and user_uname is stored separately from it; neither is derived from
	 * the other.
	 */
	private String category_title;
	private String company_name;
	private String uid;
	private String user_uname;
	private String junit;
	private String sjnan;
	private String jsex;
	private String jhealth;
	private String jutixuqiu;
	private String jworktime;
	private String jiviewtime;
	private String mianstimestr;
	private String jmsaddress;
	private String jdetail;
	private String jtel;
	private String jqq;
	private String jaddtime;
	public String getJaddtime() {
		return jaddtime;
	}

	public void setJaddtime(String jaddtime) {
		this.jaddtime = jaddtime;
	}

	public int getJid() {
		return jid;
	}

	/**
	 * Takes a primitive int, so an id held as text, as in Favor or UnComment, must be parsed
	 * first: Integer.parseInt("42") gives 42, while null or non-numeric text throws
	 * NumberFormatException.
	 */
	public void setJid(int jid) {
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

	/**
	 * These eighteen fields carry the same names, in the same order, as the Favor fields from
	 * jtitle to gao.
	 */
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
	
}
