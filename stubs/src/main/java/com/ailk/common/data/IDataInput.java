// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data;

/**
 * 服务输入：头和数据
 */
public interface IDataInput {

	public IData getHead();

	public IData getData();
}
