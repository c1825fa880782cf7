package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Favor;

import java.util.List;

/**
 * A list of jobs as Favor rows (job / getuserjob, company / getjoblist). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class FavorInfo {
	private String code;
	private String msg;
	private List<Favor> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Favor> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
