/*
 * Pairs FlId and Flititle, the same names News uses, as plain String accessors; unlike most
 * sibling classes it does not extend Entity.
 */
package com.renbevio.parttimezone.bean;

public class Offer {
	private String FlId;

	private String Flititle;

	public String getFlititle() {
		return Flititle;
	}

	public void setFlititle(String flititle) {
		Flititle = flititle;
	}

	public String getFlId() {
		return FlId;
	}

	public void setFlId(String flId) {
		FlId = flId;
	}

	
}
