/*
 * Contract for checking a data part by ID; failure is signalled by throwing.
 */
package com.talnonia.crm.svf.validator;

public interface IPartValidator {
	/**
	 * 
	 * @throws Exception  验证错误，抛出异常
	 */
	public void validate(Object data, String partID) throws Exception;
}
