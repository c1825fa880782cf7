/*
 * Holds four String values with plain accessors; the setters assign the capitalised fields
 * directly, and under JavaBeans naming the properties appear as flId, flititle, fimages and
 * fupdate.
 */
package com.renbevio.parttimezone.bean;

public class News extends Entity   {
	private String FlId;
	private String Flititle;
	private String Fimages;
	private String Fupdate;
	public String getFimages() {
		return Fimages;
	}
	public void setFimages(String fimages) {
		Fimages = fimages;
	}
	public String getFlId() {
		return FlId;
	}
	public void setFlId(String flId) {
		FlId = flId;
	}
	public String getFlititle() {
		return Flititle;
	}
	public void setFlititle(String flititle) {
		Flititle = flititle;
	}
	public String getFupdate() {
		return Fupdate;
	}
	public void setFupdate(String fupdate) {
		Fupdate = fupdate;
	}

}
