/*
 * Holds one record as sixteen String fields with plain accessors: nine named as in Job or Favor
 * (jid through jworktime) and seven prefixed m_. Nothing is checked or converted, and every unset
 * value is null. It does not extend Entity, and its jid is text as in Favor rather than Job's int.
 * jnumber has no same-named field in Job or Favor, which use jnum, so copying between them needs
 * an explicit mapping.
 */
package com.renbevio.parttimezone.bean;

public class UnComment {
	private String jid;
	private String jtitle;
	private String jnumber;
	private String jaddress;
	private String elogo;
	private String jclass;
	private String jsalary;
	private String jiesuan;
	private String jworktime;
	
	/**
	 * Under JavaBeans naming getM_sid yields the property m_sid, since only the leading capital is
	 * lowered and the underscore stays.
	 */
	private String m_sid;

	public String getM_sid() {
		return m_sid;
	}
	public void setM_sid(String m_sid) {
		this.m_sid = m_sid;
	}
	public String getM_zid() {
		return m_zid;
	}
	public void setM_zid(String m_zid) {
		this.m_zid = m_zid;
	}
	public String getM_flag() {
		return m_flag;
	}
	public void setM_flag(String m_flag) {
		this.m_flag = m_flag;
	}
	public String getM_datetime() {
		return m_datetime;
	}
	public void setM_datetime(String m_datetime) {
		this.m_datetime = m_datetime;
	}
	public String getM_inttat() {
		return m_inttat;
	}
	public void setM_inttat(String m_inttat) {
		this.m_inttat = m_inttat;
	}
	public String getM_stags() {
		return m_stags;
	}
	public void setM_stags(String m_stags) {
		this.m_stags = m_stags;
	}
	public String getM_yuedutag() {
		return m_yuedutag;
	}
	public void setM_yuedutag(String m_yuedutag) {
		this.m_yuedutag = m_yuedutag;
	}
	/**
	 * These six fields follow their accessors in the source; member order does not matter to Java.
	 */
	private String m_zid;
	private String m_flag;
	private String m_datetime;
	private String m_inttat;
	private String m_stags;
	private String m_yuedutag;
	
	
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
	public String getJnumber() {
		return jnumber;
	}
	public void setJnumber(String jnumber) {
		this.jnumber = jnumber;
	}
	public String getJaddress() {
		return jaddress;
	}
	public void setJaddress(String jaddress) {
		this.jaddress = jaddress;
	}
	public String getElogo() {
		return elogo;
	}
	public void setElogo(String elogo) {
		this.elogo = elogo;
	}
	public String getJclass() {
		return jclass;
	}
	public void setJclass(String jclass) {
		this.jclass = jclass;
	}
	public String getJsalary() {
		return jsalary;
	}
	public void setJsalary(String jsalary) {
		this.jsalary = jsalary;
	}
	public String getJiesuan() {
		return jiesuan;
	}
	public void setJiesuan(String jiesuan) {
		this.jiesuan = jiesuan;
	}
	public String getJworktime() {
		return jworktime;
	}
	public void setJworktime(String jworktime) {
		this.jworktime = jworktime;
	}

}
