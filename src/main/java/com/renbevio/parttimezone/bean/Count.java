/*
 * Holds two counts as Strings with plain accessors, so callers must parse them before any
 * arithmetic.
 */
package com.renbevio.parttimezone.bean;

public class Count {

	// applycount：申请职位数量
	private String applycount;

	// waitcount：待处理简历数量
	private String waitcount;

	public String getApplycount() {
		return applycount;
	}

	public void setApplycount(String applycount) {
		this.applycount = applycount;
	}

	public String getWaitcount() {
		return waitcount;
	}

	public void setWaitcount(String waitcount) {
		this.waitcount = waitcount;
	}

}
