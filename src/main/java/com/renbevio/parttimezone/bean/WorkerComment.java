package com.renbevio.parttimezone.bean;

/**
 * A worker's comment on a company's job: who wrote it, what, and when (as text).
 */
public class WorkerComment {
	private String uname;
	private String content;
	private String ctime_str;

	public String getUname() {
		return uname;
	}

	public String getContent() {
		return content;
	}

	public String getCtime_str() {
		return ctime_str;
	}
}
