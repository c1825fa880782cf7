package com.renbevio.parttimezone.bean;

/**
 * A company of the company list. Every field is text, pfsum (the rating) included.
 */
public class Company {
	private String company_id;
	private String company_name;
	private String address;
	private String pfsum;// 评分
	private String company_thumb;// 公司图片URL

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getAddress() {
		return address;
	}

	public String getPfsum() {
		return pfsum;
	}

	public String getCompany_thumb() {
		return company_thumb;
	}
}
