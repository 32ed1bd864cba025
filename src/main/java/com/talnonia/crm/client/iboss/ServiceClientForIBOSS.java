/*
 * Wraps BizServiceFactory.call so the caller always receives a ServiceResponse and never an
 * exception. A blank url or service name returns a -1 response without any call. A BaseException
 * keeps its own code and info. Any other exception gets -1 with a network or timeout message. In
 * both exception cases the stack trace text goes into X_EXCEPTION.
 */
package com.talnonia.crm.client.iboss;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CRMAPP HTTP服务调用
 *
 */
public final class ServiceClientForIBOSS 
{
	
	/**
	 * 服务调用
	 * 
	 * @param url    CRMApp地址
	 * @param svcname 服务
	 * @param request 请求数据
	 * @return
	 */
	public static ServiceResponse call(String url, String svcname, ServiceRequest request,int soTimeout,int connectTimeout){
		// A null url and an empty url are both rejected the same way.
		if (null == url || url.length() == 0){
			ServiceResponse response = new ServiceResponse();
			response.getHead().put("X_RESULTCODE", "-1");
			response.getHead().put("X_RESULTINFO", "服务调用地址不能为空");
			return response;
		}
		
		if (null == svcname || svcname.length() == 0){
			ServiceResponse response = new ServiceResponse();
			response.getHead().put("X_RESULTCODE", "-1");
			response.getHead().put("X_RESULTINFO", "服务调用名不能为空");
			return response;
		}
		
		try{
			// Note the order here: soTimeout is passed before connectTimeout, matching this
			// method's own parameter order.
			return BizServiceFactory.call(url, svcname, request, null, false, true, soTimeout,connectTimeout);
		}catch(BaseException e){
			ServiceResponse response = new ServiceResponse();
			// The code and info from the thrown BaseException are copied into the head, so
			// service-side error codes reach the caller unchanged.
			response.getHead().put("X_RESULTCODE", e.getCode());
			response.getHead().put("X_RESULTINFO", e.getInfo());
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String stack = sw.toString();
			response.getHead().put("X_EXCEPTION", stack);
			return response;
		}catch(Exception e){
			ServiceResponse response = new ServiceResponse();
			// Any exception other than BaseException lands here, whatever its actual cause.
			response.getHead().put("X_RESULTCODE", "-1");
			response.getHead().put("X_RESULTINFO", "网络异常或服务调用超时");
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			String stack = sw.toString();
			response.getHead().put("X_EXCEPTION", stack);
			return response;
		}
	}
}
