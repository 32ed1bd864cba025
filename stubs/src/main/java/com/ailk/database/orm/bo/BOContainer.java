// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.orm.bo;

/**
 * 通用业务对象容器
 */
public class BOContainer extends BOEntity {
	private static final long serialVersionUID = 1L;
}
