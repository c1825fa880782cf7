package com.renbevio.parttimezone.bean;

import java.io.Serializable;

/**
 * Base of most beans. id is the record's id as the server sends it (text, like the beans' other
 * fields); null when the answer carries none.
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}
}
