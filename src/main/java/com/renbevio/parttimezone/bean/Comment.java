/*
 * Holds one quick-message or chat record together with details of the sender and of a job listing,
 * as private String fields with plain accessors. Fields and accessors are interleaved rather than
 * grouped, so a field may be declared after the methods that use it. Several names come in two
 * independent forms: m_kztext and kztext, m_kztime and kztime, m_kztag and kztag, m_kzshow and
 * kzshow, and job_title and jtitle. Each pair is stored separately, and setting one never changes
 * the other. No accessor validates or converts its value, and the class extends nothing.
 */
package com.renbevio.parttimezone.bean;

public class Comment {

	// m_kzid：快捷消息ID
	private String m_kzid;
	// m_kzname：快捷消息名称
	private String m_kzname;
	// m_kzxxbh：快捷消息消息编号
	private String m_kzxxbh;
	// m_kztag：快捷消息类别，是否为工作或者普通消息
	private String m_kztag;
	// m_kztime：快捷消息发送时间
	private String m_kztime;
	// m_kztext：快捷消息内容
	private String m_kztext;
	// m_kzrtag：快捷消息已读标识
	private String m_kzrtag;
	// m_kzhfr：快捷消息回复人
	private String m_kzhfr;
	// m_kzshi：消息时间
	private String m_kzshi;
	// m_kzshow：消息显示标识
	private String m_kzshow;
	// m_kzlxs：消息用户标识
	private String m_kzlxs;
	// m_kzlxtag：工作信息编号
	private String m_kzlxtag;

	/**
	 * uid and oid are separate identifiers with their own accessors, and nothing in this class
	 * links them.
	 */
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The Pe fields are declared further down beside oid; these accessors only copy the string in
	 * and out.
	 */
	public String getPeSex() {
		return PeSex;
	}

	public void setPeSex(String peSex) {
		PeSex = peSex;
	}

	public String getPeLogin() {
		return PeLogin;
	}

	public void setPeLogin(String peLogin) {
		PeLogin = peLogin;
	}

	public String getPeEmail() {
		return PeEmail;
	}

	public void setPeEmail(String peEmail) {
		PeEmail = peEmail;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Reads kztext, the chat body declared below, not the m_kztext message content.
	 */
	public String getKztext() {
		return kztext;
	}

	public void setKztext(String kztext) {
		this.kztext = kztext;
	}

	/**
	 * kztime and m_kztime are independent, so a caller that fills one must not expect the other to
	 * follow.
	 */
	public String getKztime() {
		return kztime;
	}

	public void setKztime(String kztime) {
		this.kztime = kztime;
	}

	public String getKztag() {
		return kztag;
	}

	public void setKztag(String kztag) {
		this.kztag = kztag;
	}

	public String getKzshow() {
		return kzshow;
	}

	public void setKzshow(String kzshow) {
		this.kzshow = kzshow;
	}

	// oid：企业id
	private String oid;
	/**
	 * The user's sex, login and email are kept as raw strings with no format checks.
	 */
	private String PeSex;
	private String PeLogin;
	private String PeEmail;

	private String avatar;

	// 聊天内容
	private String kztext;
	private String kztime;

	private String kztag;

	private String kzshow;

	/**
	 * This field is separate from jtitle, declared further down, and the two titles are not kept
	 * in sync.
	 */
	private String job_title;

	public String getJob_title() {
		return job_title;
	}

	public void setJob_title(String job_title) {
		this.job_title = job_title;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * Each m_kz accessor maps one-to-one to a field declared at the top of the class.
	 */
	public String getM_kzid() {
		return m_kzid;
	}

	public void setM_kzid(String m_kzid) {
		this.m_kzid = m_kzid;
	}

	public String getM_kzname() {
		return m_kzname;
	}

	public void setM_kzname(String m_kzname) {
		this.m_kzname = m_kzname;
	}

	public String getM_kzxxbh() {
		return m_kzxxbh;
	}

	public void setM_kzxxbh(String m_kzxxbh) {
		this.m_kzxxbh = m_kzxxbh;
	}

	public String getM_kztag() {
		return m_kztag;
	}

	public void setM_kztag(String m_kztag) {
		this.m_kztag = m_kztag;
	}

	public String getM_kztime() {
		return m_kztime;
	}

	public void setM_kztime(String m_kztime) {
		this.m_kztime = m_kztime;
	}

	public String getM_kztext() {
		return m_kztext;
	}

	public void setM_kztext(String m_kztext) {
		this.m_kztext = m_kztext;
	}

	public String getM_kzrtag() {
		return m_kzrtag;
	}

	public void setM_kzrtag(String m_kzrtag) {
		this.m_kzrtag = m_kzrtag;
	}

	public String getM_kzhfr() {
		return m_kzhfr;
	}

	public void setM_kzhfr(String m_kzhfr) {
		this.m_kzhfr = m_kzhfr;
	}

	public String getM_kzshi() {
		return m_kzshi;
	}

	public void setM_kzshi(String m_kzshi) {
		this.m_kzshi = m_kzshi;
	}

	public String getM_kzshow() {
		return m_kzshow;
	}

	public void setM_kzshow(String m_kzshow) {
		this.m_kzshow = m_kzshow;
	}

	public String getM_kzlxs() {
		return m_kzlxs;
	}

	public void setM_kzlxs(String m_kzlxs) {
		this.m_kzlxs = m_kzlxs;
	}

	public String getM_kzlxtag() {
		return m_kzlxtag;
	}

	public void setM_kzlxtag(String m_kzlxtag) {
		this.m_kzlxtag = m_kzlxtag;
	}

	// 招聘信息
	// jtitle：招聘标题
	private String jtitle;
	// jsalary：招聘薪资待遇
	private String jsalary;

	// jnumber：招聘人数
	private String jnumber;
	// jaddress：招聘地点
	private String jaddress;
	private String elogo;
	// jclass：工作类型
	private String jclass;

	private String jiesuan;
	// jworktime：工作有效期
	private String jworktime;

	/**
	 * The job fields below reuse the names found in Apply, each with a plain getter and setter.
	 */
	public String getJtitle() {
		return jtitle;
	}

	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}

	public String getJsalary() {
		return jsalary;
	}

	public void setJsalary(String jsalary) {
		this.jsalary = jsalary;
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
