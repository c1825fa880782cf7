package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Zhiwei;

import java.util.List;

/**
 * The job posts (job / getzhiwei). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class ZhiweiInfo {
	private String code;
	private String msg;
	private List<Zhiwei> data;

	public String getMsg() {
		return msg;
	}

	public List<Zhiwei> getData() {
		return data;
	}
}
