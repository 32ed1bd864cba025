/*
 * Checks what ServiceContext reports while a service runs through BizServiceFactory, how a numeric
 * access time is read back, and what AppSVFactory returns for three kinds of class. ContextSV's
 * main method calls its nested method through the factory by name, so each puts the service name
 * it sees into the response that main returns.
 */
package com.talnonia.crm.sv;

import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.talnonia.crm.priv.sv.impl.QueryOperPrivSVImpl;
import com.talnonia.crm.priv.sv.interfaces.IQueryOperPrivSV;

import org.junit.jupiter.api.Test;

class AbstractSVTest {

	/** 记录调用时看到的服务上下文 */
	public static class ContextSV extends AbstractSV {
		private static final long serialVersionUID = 1L;

		/**
		 * Called as TEST.ContextSV.main. The nested call runs first, so the response already holds
		 * NESTED when MAIN and ACCESS are added to it.
		 */
		public ServiceResponse main(ServiceRequest request) throws Exception {
			ServiceResponse response = BizServiceFactory.call("TEST.ContextSV.nested", request);
			response.setValue("MAIN", ServiceContext.getServiceName());
			response.setValue("ACCESS", ServiceContext.getAccessTimestamp());
			return response;
		}

		public ServiceResponse nested(ServiceRequest request) {
			ServiceResponse response = new ServiceResponse();
			response.setValue("NESTED", ServiceContext.getServiceName());
			return response;
		}
	}

	public static class OrderBean {
	}

	@Test
	void contextHoldsTheMainServiceDuringTheCall() throws Exception {
		long before = System.currentTimeMillis();
		ServiceResponse response = BizServiceFactory.call("TEST.ContextSV.main", new ServiceRequest());
		assertEquals("TEST.ContextSV.main", response.getString("MAIN"));
		// NESTED is expected to hold the outer name, so during a chain of calls the context keeps
		// the first service and not the one now running.
		assertEquals("TEST.ContextSV.main", response.getString("NESTED"));
		assertTrue((Long) response.getBody().get("ACCESS") >= before);
		// Once the outer call returns, the context is expected to be empty again.
		assertNull(ServiceContext.getServiceName());

		response = BizServiceFactory.call("TEST.ContextSV.nested", new ServiceRequest());
		assertEquals("TEST.ContextSV.nested", response.getString("NESTED"));
	}

	@Test
	void accessTimeOfFourteenDigitsIsReadAsDateTime() {
		// A 14-digit value in yyyyMMddHHmmss form is expected back with dashes and colons, while
		// zero stays a raw timestamp.
		ServiceContext.setAccessTime(20261210153045L);
		assertEquals("2026-12-10 15:30:45", ServiceContext.getAccessTime());
		ServiceContext.setAccessTime(0L);
		assertEquals(Long.valueOf(0L), ServiceContext.getAccessTimestamp());
	}

	@Test
	void factoryGivesServicesBeansAndNothingElse() throws Exception {
		assertInstanceOf(QueryOperPrivSVImpl.class, AppSVFactory.getService(IQueryOperPrivSV.class));
		assertInstanceOf(OrderBean.class, AppSVFactory.getService(OrderBean.class));
		assertNull(AppSVFactory.getService(String.class));
	}
}
