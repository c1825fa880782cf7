package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Offer;

import java.util.List;

/**
 * The hiring notices (news / offer). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class OfferInfo {
	private String code;
	private String msg;
	private List<Offer> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Offer> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
