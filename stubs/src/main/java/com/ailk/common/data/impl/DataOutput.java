// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data.impl;

import com.ailk.common.data.IData;
import com.ailk.common.data.IDataOutput;
import com.ailk.common.data.IDataset;

import java.io.Serializable;

/**
 * 服务输出，持有传入的头和数据集对象本身
 */
public class DataOutput implements IDataOutput, Serializable {
	private static final long serialVersionUID = 1L;

	private IData head;
	private IDataset data;

	public DataOutput() {
		this(new DataMap(), new DatasetList());
	}

	public DataOutput(IData head, IDataset data) {
		this.head = head;
		this.data = data;
	}

	@Override
	public IData getHead() {
		return head;
	}

	@Override
	public IDataset getData() {
		return data;
	}
}
