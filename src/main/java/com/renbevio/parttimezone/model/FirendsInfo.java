package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Firend;

import java.util.List;

/**
 * Other users (job / searchuser). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class FirendsInfo {
	private String code;
	private String msg;
	private List<Firend> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Firend> getData() {
		return data;
	}
}
