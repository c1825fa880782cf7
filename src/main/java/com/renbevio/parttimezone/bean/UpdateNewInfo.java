package com.renbevio.parttimezone.bean;

/**
 * The answer of the version check: code "1" with the download url when a newer version is listed,
 * else "0".
 */
public class UpdateNewInfo {
	private String code;
	private String msg;
	private String url;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}
}
