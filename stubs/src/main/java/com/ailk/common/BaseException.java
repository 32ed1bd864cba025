// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common;

import java.text.MessageFormat;

/**
 * 带错误编码的业务异常
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String code;
	private final String info;

	public BaseException(String code, Throwable cause) {
		super(null == cause ? code : cause.getMessage(), cause);
		this.code = code;
		this.info = getMessage();
	}

	/**
	 * @param info 错误信息，params 不为空时按 {0}、{1} 填入参数
	 */
	public BaseException(String code, Object[] params, String info) {
		super(null == params || null == info ? info : MessageFormat.format(info, params));
		this.code = code;
		this.info = getMessage();
	}

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
