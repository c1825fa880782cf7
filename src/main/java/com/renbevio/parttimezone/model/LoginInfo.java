package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.User;

/**
 * One user (user / login, user / basicinfo). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class LoginInfo {
	private String code;
	private String msg;
	private User data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public User getData() {
		return data;
	}
}
