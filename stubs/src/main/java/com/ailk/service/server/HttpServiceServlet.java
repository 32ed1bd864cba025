// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.service.server;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 服务端点：读取序列化的 ServiceRequest，调用路径所指的服务（路径未指定时取 KIND_ID，
 * 如 IBOSS 网关的 /SerialReceiver），写回序列化的 ServiceResponse，应答头 X_RESULTCODE 为 0 或异常的编码
 */
@WebServlet({ "/service/*", "/SerialReceiver" })
public class HttpServiceServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(HttpServiceServlet.class);

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		ServiceResponse response;
		try {
			ServiceRequest request = (ServiceRequest) new ObjectInputStream(req.getInputStream()).readObject();
			String name = null == req.getPathInfo() ? "" : req.getPathInfo().substring(1);
			response = BizServiceFactory.call(name.length() == 0 ? request.getString("KIND_ID") : name, request);
			response.getHead().put("X_RESULTCODE", "0");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			response = new ServiceResponse();
			response.getHead().put("X_RESULTCODE", e instanceof BaseException ? ((BaseException) e).getCode() : "-1");
			response.getHead().put("X_RESULTINFO", e.getMessage());
		}
		resp.setContentType("application/octet-stream");
		ObjectOutputStream out = new ObjectOutputStream(resp.getOutputStream());
		out.writeObject(response);
		out.flush();
	}
}
