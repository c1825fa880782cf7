/*
 * Stores three Strings under accessor names that differ from the fields: msgid maps to eid,
 * ctimeStr to Stime and title to Stitle, so callers and JavaBeans tools only ever see the accessor
 * names.
 */
package com.renbevio.parttimezone.bean;

@SuppressWarnings("serial")
public class SystemInformation extends Entity {

	private String eid;
	private String Stime;
	private String Stitle;
	

	public String getMsgid() {
		return eid;
	}
	public void setMsgid(String msgid) {
		this.eid = msgid;
	}
	public String getCtimeStr() {
		return Stime;
	}
	public void setCtimeStr(String ctimeStr) {
		this.Stime = ctimeStr;
	}
	public String getTitle() {
		return Stitle;
	}
	public void setTitle(String title) {
		this.Stitle = title;
	}
}
