// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data.impl;

import com.ailk.common.data.IData;
import com.ailk.common.data.IDataset;

import java.util.ArrayList;

public class DatasetList extends ArrayList<Object> implements IDataset {
	private static final long serialVersionUID = 1L;

	public DatasetList() {
	}

	/**
	 * 只含一条数据的数据集
	 */
	public DatasetList(IData data) {
		add(data);
	}
}
