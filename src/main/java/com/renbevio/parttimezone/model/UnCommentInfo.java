package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.UnComment;

import java.util.List;

/**
 * The ended jobs waiting for a comment (user / waitsorcelist). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class UnCommentInfo {
	private String code;
	private String msg;
	private List<UnComment> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<UnComment> getData() {
		return data;
	}
}
