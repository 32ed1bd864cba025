/*
 * Base class for a service call. service() stores the request, runs init() once per instance, then
 * calls the before interceptors, the subclass's doService() and the after interceptors, and
 * returns the shared response. init() looks up the class's cached ServiceConfig, checks the
 * request body against each part's constraints, creates an empty response and builds the
 * interceptor lists from the INTERCEPTOR annotation, plus an optional log interceptor. Subclasses
 * write their output into that response through the setResult helpers.
 */
package com.talnonia.crm.svf;

import com.ailk.biz.BizEnv;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataset;
import com.ailk.common.data.impl.DatasetList;
import org.apache.commons.lang3.ArrayUtils;
import com.talnonia.crm.svf.annotation.INTERCEPTOR;
import com.talnonia.crm.svf.config.ConstraintConfig;
import com.talnonia.crm.svf.config.PartConfig;
import com.talnonia.crm.svf.config.ServiceConfig;
import com.talnonia.crm.svf.config.ServiceConfigCache;
import com.talnonia.crm.svf.interceptor.IAfterServiceInterceptor;
import com.talnonia.crm.svf.interceptor.IArroundServiceInterceptor;
import com.talnonia.crm.svf.interceptor.IBeforeServiceInterceptor;
import com.talnonia.crm.svf.interceptor.LogInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractServiceFlow  {

	protected  ServiceRequest request;
	protected   ServiceResponse response;

	protected ServiceConfig config;
	protected String id;
	/**
	 * Set after the first init(), so config, id, response and interceptors are built once per
	 * instance, and input checks run only on that instance's first service() call.
	 */
	protected boolean isInit = false;

	protected List<IBeforeServiceInterceptor> beforeInterceptors;
	protected List<IArroundServiceInterceptor> arroundInterceptors;
	protected List<IAfterServiceInterceptor> afterInterceptors;


	public AbstractServiceFlow() {

	}
	
	public void init() throws Exception {
		if(!this.isInit){			
			this.config = ServiceConfigCache
					.getServiceConfig(this.getClass());
			// A random id for each instance, handed to the LogInterceptor.
			this.id = UUID.randomUUID().toString();
			// Reads the request body, so the request must be set before init() runs; service()
			// sets it first.
			this.initMsgIn();
			// The response is created after the checks, so a failed constraint throws before any
			// response exists.
			this.response = new ServiceResponse();
			this.initInterceptor();
			this.isInit = true;
		}
	}

	private void initMsgIn() throws Exception {
		// Classes with no cached config skip input checks entirely.
		if (null == this.config) {
			return;
		}
		// 入参按配置的约束逐一校验，校验失败时抛出异常
		for (PartConfig part : this.config.getInMsg().getParts()) {
			if (null == part.getConstraints()) {
				continue;
			}
			// The value is whatever the body holds under the part name, which may be null when the
			// key is absent; each validator gets it together with that name.
			Object data = this.request.getBody().get(part.getName());
			for (ConstraintConfig constraint : part.getConstraints()) {
				constraint.getValidator().validate(data, part.getName());
			}
		}
	}

	private ServiceResponse getRealOut() throws Exception {
		return response;
	}

	public void initInterceptor() throws Exception {
		this.beforeInterceptors = new ArrayList<>();
		this.arroundInterceptors = new ArrayList<>();
		this.afterInterceptors = new ArrayList<>();
		// Added before the annotated classes, so the log interceptor runs first among the around
		// interceptors in both phases.
		if (BizEnv.getEnvBoolean("add.log.interceptor", false)) {
			this.arroundInterceptors.add(new LogInterceptor(this.id));
		}

		INTERCEPTOR interceptor = this.getClass().getAnnotation(
				INTERCEPTOR.class);

		if (interceptor == null) {
			return;
		}

		Class[] classes = interceptor.interceptors();
		if (ArrayUtils.isEmpty(classes)) {
			return;
		}

		// The checks run in order, so a class that is both around and before is registered only as
		// around, and a class matching none is ignored; newInstance needs an accessible no-arg
		// constructor.
		for (Class cls : classes) {
			if (IArroundServiceInterceptor.class.isAssignableFrom(cls)) {
				this.arroundInterceptors.add((IArroundServiceInterceptor) cls
						.newInstance());
			} else if (IBeforeServiceInterceptor.class.isAssignableFrom(cls)) {
				this.beforeInterceptors.add((IBeforeServiceInterceptor) cls
						.newInstance());
			} else if (IAfterServiceInterceptor.class.isAssignableFrom(cls)) {
				this.afterInterceptors.add((IAfterServiceInterceptor) cls
						.newInstance());
			}
		}
	}

	/**
	 * 核心方法，逻辑部分
	 */
	public ServiceResponse service(ServiceRequest in) throws Exception {
		this.request = in;
		if (!this.isInit) {
			this.init();
		}
		// If a before interceptor or doService throws, no after interceptor runs and the exception
		// reaches the caller.
		invokeBeforeInterceptor();
		doService();
		invokeAfterInterceptor();
		// 返回服务实际输出
		return this.getRealOut();
	}

	abstract public void doService() throws Exception;

	public void invokeBeforeInterceptor() throws Exception {
		if (null == this.beforeInterceptors && null == this.arroundInterceptors) {
			return;
		}
		for (IBeforeServiceInterceptor beforeInterceptor : beforeInterceptors) {
			beforeInterceptor.beforeService(this);
		}

		// Plain before interceptors run ahead of around ones, and in the after phase around ones
		// run first, so the around interceptors sit closest to doService.
		for (IArroundServiceInterceptor arroundInterceptor : arroundInterceptors) {
			arroundInterceptor.beforeService(this);
		}
	}

	public void invokeAfterInterceptor() throws Exception {
		if (null == this.arroundInterceptors && null == this.afterInterceptors) {
			return;
		}

		for (IArroundServiceInterceptor arroundInterceptor : arroundInterceptors) {
			arroundInterceptor.afterService(this);
		}

		for (IAfterServiceInterceptor afterInterceptor : afterInterceptors) {
			afterInterceptor.afterService(this);
		}

	}



	public ServiceRequest  getRequest() {
		return this.request;
	}

	public  ServiceResponse getResponse() {
		return this.response;
	}

	public void setRequest(ServiceRequest request) {
		this.request = request;
	}

	public void setResponse(ServiceResponse response) {
		this.response = response;
	}

	public ServiceConfig getServiceConfig() {
		return this.config;
	}

	@Override
	public String toString() {
		if (this.config != null) {
			return this.config.toString();
		}

		return "";
	}

	public String toXML() {
		return this.config.toXml();
	}

	/**
	 * Does nothing; its arguments are ignored.
	 */
	public void debug(String format, Object... objects) {

	}
	
	protected void setResult(String key, String v) {
		// A null value is dropped and the response is left as it was.
		if (null == v) {
			return;
		}
		this.response.setValue(key, v);
	}
	
	protected void setResult(String key, IData v) {
		if (null == v) {
			return;
		}
		this.response.setValue(key, v);
	}
	
	/**
	 * 为单条数据结果创建一个结果集
	 */
	protected void setResults(String key, IData v) {
		if (null == v) {
			return;
		}
		// Wraps the one record in a DatasetList, so the key holds a list of one element.
		this.response.setValue(key, new DatasetList(v));
	}
	

	protected void setResult(String key, IDataset v) {
		if (null == v) {
			return;
		}
		this.response.setValue(key, v);
	}

	 

}
