package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Count;

/**
 * The account screen's counts (user / getcount). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class CountInfo {
	private String code;
	private String msg;
	private Count data;

	public Count getData() {
		return data;
	}
}
