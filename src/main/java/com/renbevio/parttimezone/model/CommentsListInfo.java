package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Comment;

import java.util.List;

/**
 * The user's comments (user / sorcelist). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class CommentsListInfo {
	private String code;
	private String msg;
	private List<Comment> data;
	private String total;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Comment> getData() {
		return data;
	}

	public String getTotal() {
		return total;
	}
}
