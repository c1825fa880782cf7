package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Apply;

import java.util.List;

/**
 * The user's applications (user / applylist). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class ApplysInfo {
	private String code;
	private String msg;
	private List<Apply> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Apply> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
