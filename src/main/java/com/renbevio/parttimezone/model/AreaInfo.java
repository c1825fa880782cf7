package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Area;

import java.util.List;

/**
 * The cities (job / getarea). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class AreaInfo {
	private String code;
	private String msg;
	private List<Area> data;

	public List<Area> getData() {
		return data;
	}
}
