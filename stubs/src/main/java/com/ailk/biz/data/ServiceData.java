// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.data;

import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;

import java.io.Serializable;
import java.util.List;

/**
 * 服务请求与应答共有的头和数据体
 */
abstract class ServiceData implements Serializable {
	private static final long serialVersionUID = 1L;

	private IData head = new DataMap();
	private IData body = new DataMap();

	public IData getHead() {
		return head;
	}

	public void setHead(IData head) {
		this.head = head;
	}

	public IData getBody() {
		return body;
	}

	public void setData(IData body) {
		this.body = body;
	}

	public void setValue(String name, Object value) {
		body.put(name, value);
	}

	public String getString(String name) {
		return body.getString(name);
	}

	@SuppressWarnings("rawtypes")
	public List getList(String name) {
		return (List) body.get(name);
	}

	@Override
	public String toString() {
		return "head=" + head + ", body=" + body;
	}
}
