/*
 * Calls the privilege loading and check services through BizServiceFactory by their registered
 * names, then inspects the Redis cache they fill through PrivCheck.listPrivs. OPER's keys are
 * cleared before and after each test, so each load starts from an empty cache.
 */
package com.talnonia.crm.priv.sv.impl;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;
import com.talnonia.crm.TestData;
import com.talnonia.crm.priv.PrivCheck;
import com.talnonia.crm.priv.PrivFixture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OperPrivLoadSVImplTest {

	@BeforeAll
	static void load() throws Exception {
		PrivFixture.load();
	}

	@BeforeEach
	@AfterEach
	void clearCache() {
		TestData.clearPrivs(OPER);
	}

	private static ServiceRequest request(String name, String value) {
		ServiceRequest request = new ServiceRequest();
		request.setValue(name, value);
		return request;
	}

	@Test
	void loadingServicesFillTheCache() throws Exception {
		// Each loader fills one cache type: "F" for functions together with their directories, so
		// TOP1 appears although only FUNC1 is granted; then "P", "D" and "A".
		BizServiceFactory.call("BC.ISecFuncMgrSV.loadOperFuncs", request("OPERATOR_ID", OPER));
		assertTrue(PrivCheck.listPrivs(OPER, "F").contains(TOP1));
		BizServiceFactory.call("BC.ISecPrivMgrSV.loadOperDomPrivs", request("OPERATOR_ID", OPER));
		// The DOM3 entry shows the merged right class 7 and a null use.
		assertTrue(PrivCheck.listPrivs(OPER, "P").contains(DOM3 + "|7|null"));
		BizServiceFactory.call("BC.ISecEntityMgrSV.loadOperOfferPrivs", request("OPERATOR_ID", OPER));
		assertTrue(PrivCheck.listPrivs(OPER, "D").contains(OFFER + "|null|null"));
		BizServiceFactory.call("BC.ISecEntityMgrSV.loadOperAdmPrivs", request("OPERATOR_ID", OPER));
		assertTrue(PrivCheck.listPrivs(OPER, "A").contains("ADM002|null|null"));
	}

	@Test
	void loadingServicesRefuseAnEmptyOperator() {
		// Pairs of service name and expected error code. Every loader must reject an empty
		// OPERATOR_ID with its own code and a message ending in the shared text.
		String[][] services = { { "BC.ISecFuncMgrSV.loadOperFuncs", "LOAD-OPER-FUNCS" },
				{ "BC.ISecPrivMgrSV.loadOperDomPrivs", "LOAD-OPER-DOM" },
				{ "BC.ISecEntityMgrSV.loadOperOfferPrivs", "LOAD-OPER-OFFER" },
				{ "BC.ISecEntityMgrSV.loadOperAdmPrivs", "LOAD-OPER-ADM" } };
		for (String[] service : services) {
			BaseException e = assertThrows(BaseException.class,
					() -> BizServiceFactory.call(service[0], request("OPERATOR_ID", "")));
			assertEquals(service[1], e.getCode());
			assertTrue(e.getInfo().endsWith("操作员不能为空"), e.getInfo());
		}
	}

	@Test
	void checkServiceGivesResultAndRightClass() throws Exception {
		// FUNC1 has no right class, yet "1" is reported; a privilege that is not held also reports
		// "1".
		assertCheck(FUNC1, "__true", "1");
		assertCheck(DOM1, "__true", "22");
		assertCheck(DOM2, "__true", "5");
		assertCheck("NOPE", "__false", "1");
	}

	private static void assertCheck(String privId, String ret, String rightClass) throws Exception {
		ServiceRequest request = request("OPER_ID", OPER);
		request.setValue("PRIV_ID", privId);
		// One check call answers both a function (FUNC1) and a domain (DOM1) for the same
		// operator.
		ServiceResponse response = BizServiceFactory.call("BC.IPrivCheckForWadeSV.check", request);
		// privId is the failure message, so a failing case names itself.
		assertEquals(ret, response.getString("RET"), privId);
		assertEquals(rightClass, response.getString("RIGHT_CLASS"), privId);
	}
}
