/*
 * Exercises the outbound service callers against the embedded web app, using the privilege-check
 * service as a live target because PrivFixture grants OPER the function and domains asked about.
 * Each caller is tried on a working URL, on bad input, and on "nowhere", to see how failures
 * surface. Depending on the caller and its flag, a failure is either a thrown BaseException or a
 * response head with X_RESULTCODE set to HTTP-IO-ERR or -1.
 */
package com.talnonia.crm.client;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;
import com.talnonia.crm.TestData;
import com.talnonia.crm.client.http.HttpCaller;
import com.talnonia.crm.client.iboss.IBossCaller;
import com.talnonia.crm.client.iboss.ServiceClientForIBOSS;
import com.talnonia.crm.priv.PrivFixture;

import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CallerTest {
	/**
	 * Target service for every call here; it answers RET and RIGHT_CLASS for the OPER_ID and
	 * PRIV_ID in the request.
	 */
	private static final String CHECK = "BC.IPrivCheckForWadeSV.check";
	private static String web;
	/** 无服务监听的地址 */
	private static String nowhere;

	@BeforeAll
	static void start() throws Exception {
		PrivFixture.load();
		// Clearing OPER's cache keys makes the check service load grants fresh from the fixture
		// rows.
		TestData.clearPrivs(OPER);
		web = TestData.startWebApp();
		try (ServerSocket socket = new ServerSocket(0)) {
			// The socket is closed when the try block ends, so nothing listens on this port
			// afterwards unless another process takes it.
			nowhere = "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	/**
	 * OPER_ID and PRIV_ID are the two body fields the check service reads.
	 */
	private static ServiceRequest check(String privId) {
		ServiceRequest request = new ServiceRequest();
		request.setValue("OPER_ID", OPER);
		request.setValue("PRIV_ID", privId);
		return request;
	}

	@Test
	void serviceClientCallsAnotherCrmApp() {
		// A granted function yields head result code 0 and RET "__true".
		ServiceResponse response = ServiceClientForIBOSS.call(web + "/service", CHECK, check(FUNC1), 5000, 2000);
		assertEquals("0", response.getHead().getString("X_RESULTCODE"));
		assertEquals("__true", response.getString("RET"));

		// An empty address is refused before any call is made and is reported in the head rather
		// than thrown; an empty service name comes back as -1.
		assertEquals("服务调用地址不能为空", ServiceClientForIBOSS.call("", CHECK, check(FUNC1), 5000, 2000).getHead().getString("X_RESULTINFO"));
		assertEquals("-1", ServiceClientForIBOSS.call(web + "/service", "", check(FUNC1), 5000, 2000).getHead().getString("X_RESULTCODE"));

		// A server-side BaseException keeps its own code and message in the head, and X_EXCEPTION
		// names the exception class.
		response = ServiceClientForIBOSS.call(web + "/service", "BC.StaticParam.getList", new ServiceRequest(), 5000, 2000);
		assertEquals("STATIC_PARAM_KEY", response.getHead().getString("X_RESULTCODE"));
		assertEquals("静态参数标识不能为空", response.getHead().getString("X_RESULTINFO"));
		assertTrue(response.getHead().getString("X_EXCEPTION").contains("BaseException"));

		// With nothing listening, this client returns -1 and a fixed network message instead of
		// throwing.
		response = ServiceClientForIBOSS.call(nowhere + "/service", CHECK, check(FUNC1), 5000, 2000);
		assertEquals("-1", response.getHead().getString("X_RESULTCODE"));
		assertEquals("网络异常或服务调用超时", response.getHead().getString("X_RESULTINFO"));
	}

	@Test
	void httpCallerCallsAServiceOrReportsTheNetworkError() throws Exception {
		ServiceRequest request = check(DOM1);
		// DOM1 has right class '1' directly and '22' through the role, and the merged value is 22.
		// The connect timeout travels in the request head.
		request.getHead().put("HTTP_CONNECT_TIMEOUT", "1000");
		assertEquals("22", HttpCaller.httpCall(web + "/service", CHECK, request, true).getString("RIGHT_CLASS"));

		// The boolean flag chooses between throwing BaseException with code HTTP-IO-ERR (true) and
		// returning a response whose head carries that same code (false).
		assertEquals("HTTP-IO-ERR", assertThrows(BaseException.class,
				() -> HttpCaller.httpCall(nowhere, CHECK, check(DOM1), true)).getCode());
		ServiceResponse response = HttpCaller.httpCall(nowhere, CHECK, check(DOM1), false);
		assertEquals("HTTP-IO-ERR", response.getHead().getString("X_RESULTCODE"));
		assertTrue(response.getHead().getString("X_RESULTINFO").startsWith("HTTP网络异常"));
	}

	@Test
	void ibossCallerRoutesByKindId() throws Exception {
		// callIBOSS reads its target address from this system property; the finally block clears
		// it so other tests don't see it.
		System.setProperty("crm2iboss.http.addr", web + "/service");
		try {
			assertEquals("__true", IBossCaller.callIBOSS(CHECK, check(FUNC1)).getString("RET"));
			// A null request is rejected, with the service name as the error code.
			assertEquals(CHECK + ":" + "IBOSS请求对象为空", message(assertThrows(BaseException.class, () -> IBossCaller.callIBOSS(CHECK, null))));

			ServiceRequest request = check(FUNC1);
			request.setValue("KIND_ID", CHECK);
			// A non-numeric read timeout in the head does not stop the call from succeeding.
			request.getHead().put("HTTP_READ_TIMEOUT", "not a number");
			assertEquals("__true", IBossCaller.httpCall(web + "/service", CHECK, request, true).getString("RET"));
			assertEquals("HTTP-IO-ERR", IBossCaller.httpCall(nowhere, CHECK, request, false).getHead().getString("X_RESULTCODE"));

			// An empty address counts as missing configuration, and the property name becomes the
			// error code.
			System.setProperty("crm2iboss.http.addr", "");
			assertEquals("crm2iboss.http.addr:读取环境配置为空", message(assertThrows(BaseException.class, () -> IBossCaller.callIBOSS(CHECK, check(FUNC1)))));
		} finally {
			System.clearProperty("crm2iboss.http.addr");
		}
	}

	@Test
	void outerHttpCallPostsTextAndReadsTextBack() throws Exception {
		// A one-element JSON array whose X_TRANS_CODE names the service, posted as raw text to the
		// proxy. Timeouts of 0 still let the call succeed.
		String text = "[{\"X_TRANS_CODE\":\"" + CHECK + "\",\"OPER_ID\":\"" + OPER + "\",\"PRIV_ID\":\"" + FUNC2 + "\"}]";
		assertTrue(HttpCaller.outerHttpCall(web + "/jsonproxy", text, 0, 0).contains("\"RET\":\"__true\""));
		// Here the network failure surfaces as a thrown exception with a message, not as a
		// response.
		Exception e = assertThrows(Exception.class, () -> HttpCaller.outerHttpCall(nowhere, text, 500, 500));
		assertTrue(e.getMessage().startsWith("HTTP网络异常"));
	}

	/**
	 * Joins code and info so a single assertEquals checks both.
	 */
	private static String message(BaseException e) {
		return e.getCode() + ":" + e.getInfo();
	}
}
