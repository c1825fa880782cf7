/*
 * Holds one record that joins a job listing with a user's record about it, as private String
 * fields with plain accessors. The job part carries listing fields such as title, address, salary
 * and logo. It also carries mtagstr, jcouldnum and jalreadyNum, the same status inputs HomeAdapter
 * reads from Job. The m_-prefixed part stores the user and job ids, the record type in m_flag, the
 * read state, the time and the m_stags income/expense sign. Unlike Advertisement, it extends no
 * class, and no accessor validates or converts its value.
 */
package com.renbevio.parttimezone.bean;

public class Apply {
	private String jid;
	private String jtitle;
	private String jnumber;
	private String jaddress;
	private String elogo;
	private String jclass;
	private String jsalary;
	private String jiesuan;
	private String jworktime;
	private String mtagstr;
	/**
	 * Capacity and applied count are kept as text, so any comparison between them needs integer
	 * parsing first, as HomeAdapter does for Job.
	 */
	private String jcouldnum;
	private String jalreadyNum;
	public String getMtagstr() {
		return mtagstr;
	}

	public void setMtagstr(String mtagstr) {
		this.mtagstr = mtagstr;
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

	private String m_sid;// 用户ID
	/**
	 * The job id is held as a String even though it is an integer id, so callers must parse it
	 * before any numeric use.
	 */
	private String m_zid;// 招聘ID，为整型
	private String m_flag;// 招聘标识，为-1时，标识该纪录参与报名，为1时，表示收藏该招聘，为2时，表示该纪录为账单信息
	private String m_yuedutag;// 用户招聘纪录是否已阅读
	private String m_datetime;// 报名或者账单产生的时间
	private String m_inttat;
	private String m_stags;// 账单标识，表示金额是支出还是收入，为1时为收入，为-1时为支出
	
	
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
