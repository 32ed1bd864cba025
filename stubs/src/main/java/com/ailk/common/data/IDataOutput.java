// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data;

/**
 * 服务输出：头和数据集
 */
public interface IDataOutput {

	public IData getHead();

	public IDataset getData();
}
