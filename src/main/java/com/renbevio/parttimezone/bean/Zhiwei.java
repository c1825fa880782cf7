/*
 * Wraps a single String, jzhiwei, the same property name Job and Favor use, with a plain getter
 * and setter.
 */
package com.renbevio.parttimezone.bean;

@SuppressWarnings("serial")
public class Zhiwei extends Entity { 
	private String jzhiwei;

	public String getJzhiwei() {
		return jzhiwei;
	}

	public void setJzhiwei(String jzhiwei) {
		this.jzhiwei = jzhiwei;
	}
	
}
