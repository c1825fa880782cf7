package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Job;

import java.util.List;

/**
 * A page of jobs (job / getnewjob, job / search). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class JobListInfo {
	private String code;
	private String msg;
	private List<Job> data;

	public String getMsg() {
		return msg;
	}

	public List<Job> getData() {
		return data;
	}
}
