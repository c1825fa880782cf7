package com.renbevio.parttimezone.model;

import com.renbevio.parttimezone.bean.Company;

import java.util.List;

/**
 * The company list (company / companylist). code is "1" on success, "0" otherwise, with msg saying why.
 */
public class CompanyListInfo {
	private String code;
	private String msg;
	private List<Company> data;
	private String rows;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Company> getData() {
		return data;
	}

	public String getRows() {
		return rows;
	}
}
