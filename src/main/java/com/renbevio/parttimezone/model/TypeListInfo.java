package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.SearchType;

import java.util.List;

/**
 * The job categories (job / getcate). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class TypeListInfo {
	private String code;
	private String msg;
	private List<SearchType> data;

	public String getMsg() {
		return msg;
	}

	public List<SearchType> getData() {
		return data;
	}
}
