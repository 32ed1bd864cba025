/*
 * Mutable holder pairing an exception code with its cause text, both strings that start as null.
 */
package com.talnonia.crm.svf.config;

public class ExceptionConfig {
	private String code;
	private String cause;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
