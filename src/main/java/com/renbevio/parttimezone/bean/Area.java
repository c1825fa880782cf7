package com.renbevio.parttimezone.bean;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A city, as job / getarea sends it and as the local table city keeps it (one column per field).
 */
@SuppressWarnings("serial")
@Table(name = "city")
public class Area implements Serializable {
	private String area_id;// 城市ID
	private String title;// 城市名，如 成都市
	private String first_char;// 拼音首字母，如 C
	private String pTitle;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirst_char() {
		return first_char;
	}

	public void setFirst_char(String first_char) {
		this.first_char = first_char;
	}

	public String getpTitle() {
		return pTitle;
	}
}
