// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.service;

import com.ailk.biz.BizVisit;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataInput;
import com.ailk.common.data.IDataOutput;
import com.ailk.service.protocol.IBaseService;
import com.ailk.service.session.app.AppSession;

import java.io.Serializable;

/**
 * 业务服务基类，由服务容器创建、命名并在调用前后回调
 */
public class BizService implements IBaseService, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 服务方法调用前的回调
	 */
	public void initialize(IData input) throws Exception {
	}

	/**
	 * 服务方法调用后的回调
	 */
	public void destroy(IDataInput input, IDataOutput output) throws Exception {
	}

	public static BizVisit getVisit() {
		return AppSession.getSession().getVisit();
	}
}
