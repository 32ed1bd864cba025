// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.exception;

import com.ailk.common.BaseException;

public class BizException extends BaseException {
	private static final long serialVersionUID = 1L;

	public BizException(BizErr err, Object[] params) {
		super(err.name(), params, err.getMessage());
	}

	/**
	 * 抛出业务错误，总是抛出异常
	 */
	public static void bizerr(BizErr err) throws BizException {
		throw new BizException(err, null);
	}

	public static void bizerr(BizErr err, Object[] params) throws BizException {
		throw new BizException(err, params);
	}
}
