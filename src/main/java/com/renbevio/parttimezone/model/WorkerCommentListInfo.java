package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.WorkerComment;

import java.util.List;

/**
 * The comments on a company's jobs (job / getapplycomment). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class WorkerCommentListInfo {
	private String code;
	private String msg;
	private List<WorkerComment> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<WorkerComment> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
