package com.renbevio.parttimezone.model;

/**
 * An answer that carries only its outcome: code 1 on success, 0 otherwise, with msg to show.
 * Unlike the other envelopes, code is read as a number.
 */
public class CommonInfo {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
