/*
 * A code paired with its display name; both stay null until set.
 */
package com.app.sufalamld.modal;

public class ClsCodeName {

	private String code = null;
	private String name = null;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
