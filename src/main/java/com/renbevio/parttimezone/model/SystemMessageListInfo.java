package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.SystemInformation;

import java.util.List;

/**
 * The user's messages (msg / lists). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class SystemMessageListInfo {
	private String code;
	private String msg;
	private List<SystemInformation> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<SystemInformation> getData() {
		return data;
	}
}
