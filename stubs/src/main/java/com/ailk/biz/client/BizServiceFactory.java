// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.client;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.biz.service.BizService;
import com.ailk.common.BaseException;
import com.ailk.common.data.impl.DataOutput;
import com.ailk.common.data.impl.DatasetList;
import com.ailk.service.ServiceManager;
import com.ailk.service.session.app.AppSession;
import com.wade.httprpc.client.apache.ApacheHttpConnectionFactory;
import com.wade.httprpc.client.conn.config.HttpConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 服务调用：本地按注册表调用，远程通过 HTTP 调用
 */
public final class BizServiceFactory {
	private static final ApacheHttpConnectionFactory factory = new ApacheHttpConnectionFactory();

	public static ServiceResponse call(String name, ServiceRequest request) throws Exception {
		if (!ServiceManager.isLoadFinish()) {
			ServiceManager.register();
		}
		String entry = ServiceManager.getService(name);
		if (null == entry) {
			throw new BaseException("SERVICE_NOT_FOUND", null, "服务" + name + "未注册");
		}
		int index = entry.lastIndexOf('.');
		Class<?> clazz = Class.forName(entry.substring(0, index));
		Method method = clazz.getMethod(entry.substring(index + 1), ServiceRequest.class);
		Object service = clazz.getDeclaredConstructor().newInstance();
		BizService biz = service instanceof BizService ? (BizService) service : null;

		AppSession session = AppSession.getSession();
		boolean main = null == session.getService();
		ServiceResponse response = null;
		try {
			if (null != biz) {
				biz.setName(name);
				if (main) {
					session.setService(biz);
				}
				biz.initialize(request.getBody());
			}
			response = (ServiceResponse) method.invoke(service, request);
			return response;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw (Error) e.getCause();
		} finally {
			try {
				if (null != biz) {
					biz.destroy(request, null == response ? null
							: new DataOutput(response.getHead(), new DatasetList(response.getBody())));
				}
			} finally {
				if (main) {
					AppSession.clear();
				}
			}
		}
	}

	/**
	 * 通过 HTTP 调用 url/name 上的服务，应答头 X_RESULTCODE 不为 0 时抛出该错误
	 */
	public static ServiceResponse call(String url, String name, ServiceRequest request, String route,
			boolean async, boolean remote, int soTimeout, int connectTimeout) throws Exception {
		ServiceResponse response = HttpConfigure.build(url + "/" + name)
				.setContentType("application/octet-stream")
				.setConnectTimeout(connectTimeout)
				.setSoTimeout(soTimeout)
				.setConnectionFactory(factory)
				.createConnection()
				.post(request, ServiceResponse.class);
		String code = response.getHead().getString("X_RESULTCODE");
		if (null != code && !"0".equals(code)) {
			throw new BaseException(code, null, response.getHead().getString("X_RESULTINFO"));
		}
		return response;
	}
}
