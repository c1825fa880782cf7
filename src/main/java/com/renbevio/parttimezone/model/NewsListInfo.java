package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.News;

import java.util.List;

/**
 * The company news (news / lists). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class NewsListInfo {
	private String code;
	private String msg;
	private List<News> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<News> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
