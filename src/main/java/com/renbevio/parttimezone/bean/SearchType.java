package com.renbevio.parttimezone.bean;

/**
 * One choice of a search list: its id (pid), its shown name (pname) and, for the orders, the name
 * the server takes (englishName).
 */
public class SearchType {
	private String pid;
	private String pname;
	private String englishName;

	public SearchType() {
	}

	public SearchType(String pid, String pname) {
		this.pid = pid;
		this.pname = pname;
	}

	public SearchType(String pid, String pname, String englishName) {
		this.pid = pid;
		this.pname = pname;
		this.englishName = englishName;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getEnglishName() {
		return englishName;
	}
}
