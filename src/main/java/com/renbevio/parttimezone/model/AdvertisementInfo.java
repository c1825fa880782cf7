package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Advertisement;

import java.util.List;

/**
 * The ads of the home banner (job / getad). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class AdvertisementInfo {
	private String code;
	private String msg;
	private List<Advertisement> data;

	public List<Advertisement> getData() {
		return data;
	}
}
