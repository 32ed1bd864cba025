// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.service.protocol;

public interface IBaseService {

	/**
	 * @return 容器注册的服务名
	 */
	public String getName();
}
