// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.data;

import com.ailk.common.data.IData;
import com.ailk.common.data.IDataInput;

public class ServiceRequest extends ServiceData implements IDataInput {
	private static final long serialVersionUID = 1L;

	@Override
	public IData getData() {
		return getBody();
	}
}
