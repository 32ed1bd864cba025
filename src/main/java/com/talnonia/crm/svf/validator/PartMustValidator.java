/*
 * Part validator whose check accepts every input and never throws.
 */
package com.talnonia.crm.svf.validator;

/**
 * 必须加载的分片验证，永远不会报错
 */
public class PartMustValidator implements IPartValidator {

	public void validate(Object data, String partID) throws Exception {
	}

}
