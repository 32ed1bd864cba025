/*
 * Tests AbstractServiceFlow and the resolving of its annotations. The SERVICE annotation on
 * UserFlow declares messages, sheets, trees, tree lists, constraints and exceptions, and
 * ServiceResolver turns them into a ServiceConfig that ServiceConfigCache keeps per class. The
 * validator, the interceptor and each doService append to the shared calls list, so a test can
 * assert the order in which validation, interceptors and the service body ran. Flows that name an
 * undeclared sheet or constraint check the resolver's error codes, and PlainFlow, which has no
 * annotation, checks a flow without config.
 */
package com.talnonia.crm.svf;

import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.exception.BizException;
import com.ailk.common.data.IDataset;
import com.ailk.common.data.impl.DataMap;
import com.talnonia.crm.svf.annotation.CONSTRAINT;
import com.talnonia.crm.svf.annotation.EXCEPTION;
import com.talnonia.crm.svf.annotation.INTERCEPTOR;
import com.talnonia.crm.svf.annotation.MSG;
import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.PartType;
import com.talnonia.crm.svf.annotation.SERVICE;
import com.talnonia.crm.svf.annotation.SHEET;
import com.talnonia.crm.svf.annotation.TREE;
import com.talnonia.crm.svf.annotation.TREELIST;
import com.talnonia.crm.svf.annotation.resolver.impl.ServiceResolver;
import com.talnonia.crm.svf.config.PartConfig;
import com.talnonia.crm.svf.config.ServiceConfig;
import com.talnonia.crm.svf.config.ServiceConfigCache;
import com.talnonia.crm.svf.interceptor.IArroundServiceInterceptor;
import com.talnonia.crm.svf.interceptor.LogInterceptor;
import com.talnonia.crm.svf.validator.IPartValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbstractServiceFlowTest {
	/**
	 * Cleared before each test by clear, so each assertion sees only the events of its own test.
	 */
	static final List<String> calls = new ArrayList<String>();

	public static class NotEmptyValidator implements IPartValidator {
		@Override
		public void validate(Object data, String partID) throws Exception {
			calls.add("validate " + partID);
			// Null and any value whose string form is empty both count as missing. The message is
			// the part ID followed by the fixed text, so USER_ID gives exactly the message the
			// failing test expects.
			if (null == data || data.toString().isEmpty()) {
				throw new Exception(partID + "不能为空");
			}
		}
	}

	public static class RecordInterceptor implements IArroundServiceInterceptor {
		@Override
		public void beforeService(AbstractServiceFlow flow) {
			calls.add("before");
		}

		@Override
		public void afterService(AbstractServiceFlow flow) {
			calls.add("after");
		}
	}

	/**
	 * CUST refers to itself through PARENT, and ORDER refers back to ORDER_LIST through ITEMS, so
	 * resolving must stop at a structure it has already expanded. The MUST constraint on CITY is
	 * declared only on the sheet column.
	 */
	@SERVICE(operation = "QRY_USER", binding = "UserFlow", desc = "查询用户",
			inMsg = @MSG(parts = {
					@PART(name = "USER_ID", desc = "用户", type = PartType.STRING, constraints = { "MUST" }),
					@PART(name = "ADDRS", desc = "地址", type = PartType.SHEET, sheet = "ADDR"),
					@PART(name = "CUST", desc = "客户", type = PartType.TREE, tree = "CUST"),
					@PART(name = "ORDERS", desc = "订单", type = PartType.TREELIST, treeList = "ORDER_LIST") }),
			outMsg = @MSG(parts = { @PART(name = "RESULT", desc = "结果", type = PartType.STRING) }),
			sheets = { @SHEET(name = "ADDR", parts = { @PART(name = "CITY", desc = "城市", type = PartType.STRING, constraints = { "MUST" }) }) },
			trees = { @TREE(name = "CUST", parts = { @PART(name = "NAME", desc = "名称", type = PartType.STRING),
							@PART(name = "PARENT", desc = "上级客户", type = PartType.TREE, tree = "CUST") }),
					@TREE(name = "ORDER", parts = { @PART(name = "ORDER_ID", desc = "订单号", type = PartType.STRING),
							@PART(name = "ITEMS", desc = "子订单", type = PartType.TREELIST, treeList = "ORDER_LIST") }) },
			treeList = { @TREELIST(name = "ORDER_LIST", tree = "ORDER") },
			constraints = { @CONSTRAINT(name = "MUST", validator = NotEmptyValidator.class) },
			exceptions = { @EXCEPTION(code = "USER_NOT_FOUND", cause = "用户不存在") })
	@INTERCEPTOR(interceptors = { RecordInterceptor.class })
	public static class UserFlow extends AbstractServiceFlow {
		@Override
		public void doService() {
			calls.add("doService");
			// request is the incoming ServiceRequest, so a USER_ID of U1 gives the result ok:U1.
			setResult("RESULT", "ok:" + request.getString("USER_ID"));
			DataMap row = new DataMap();
			row.put("USER_ID", request.getString("USER_ID"));
			// A single row is stored under ROWS, which the first test reads back as an IDataset
			// holding that row at index 0.
			setResults("ROWS", row);
		}
	}

	@SERVICE(operation = "BAD", binding = "BadFlow", desc = "引用未定义的SHEET",
			inMsg = @MSG(parts = { @PART(name = "ADDRS", desc = "地址", type = PartType.SHEET, sheet = "NOPE") }),
			outMsg = @MSG(parts = {}))
	public static class UndeclaredSheetFlow extends UserFlow {
	}

	@SERVICE(operation = "BAD", binding = "BadFlow", desc = "引用未定义的约束",
			inMsg = @MSG(parts = { @PART(name = "USER_ID", desc = "用户", type = PartType.STRING, constraints = { "NOPE" }) }),
			outMsg = @MSG(parts = {}))
	public static class UndeclaredConstraintFlow extends UserFlow {
	}

	public static class PlainFlow extends AbstractServiceFlow {
		@Override
		public void doService() {
			calls.add("doService");
		}
	}

	@BeforeEach
	void clear() {
		calls.clear();
	}

	private static ServiceRequest request(String userId) {
		ServiceRequest request = new ServiceRequest();
		request.setValue("USER_ID", userId);
		return request;
	}

	@Test
	void flowValidatesRunsBetweenInterceptorsAndSetsResults() throws Exception {
		UserFlow flow = new UserFlow();
		assertEquals("ok:U1", flow.service(request("U1")).getString("RESULT"));
		// Only USER_ID is validated, although CITY also has MUST, because the request holds no
		// ADDRS. Validation is expected to finish before the before hook runs.
		assertEquals(Arrays.asList("validate USER_ID", "before", "doService", "after"), calls);
		assertEquals("U1", ((DataMap) ((IDataset) flow.getResponse().getBody().get("ROWS")).get(0)).getString("USER_ID"));
	}

	@Test
	void configIsResolvedFromTheAnnotations() {
		ServiceConfig config = ServiceConfigCache.getServiceConfig(UserFlow.class);
		assertEquals("QRY_USER", config.getOperation());
		assertEquals("USER_NOT_FOUND", config.getExceptions().get(0).getCode());
		List<PartConfig> parts = config.getInMsg().getParts();
		assertInstanceOf(NotEmptyValidator.class, parts.get(0).getConstraints().get(0).getValidator());
		assertEquals("CITY", parts.get(1).getSheet().getParts().get(0).getName());
		assertEquals("NAME", parts.get(2).getTree().getParts().get(0).getName());
		assertEquals("ORDER_ID", parts.get(3).getTreeList().getTree().getParts().get(0).getName());
		// 自身无约束的SHEET下的列约束也填充；再次引用的TREE、TREELIST只记结构来源
		assertEquals("MUST", parts.get(1).getSheet().getParts().get(0).getConstraints().get(0).getName());
		assertEquals("结构与CUST一致", parts.get(2).getTree().getParts().get(1).getDesc());
		// The expected text names the part ORDERS, which first used ORDER_LIST, and not the list
		// itself. For PARENT, the part and the tree are both called CUST.
		assertEquals("结构与ORDERS一致", parts.get(3).getTreeList().getTree().getParts().get(1).getDesc());
		assertTrue(config.getOutMsg().exist("RESULT"));
	}

	@Test
	void failingValidatorStopsTheFlow() {
		Exception e = assertThrows(Exception.class, () -> new UserFlow().service(request("")));
		// An empty USER_ID fails the MUST check, and the validator's exception reaches the caller
		// with its own message.
		assertEquals("USER_ID不能为空", e.getMessage());
		// Neither interceptor hook nor doService ran after the failed validation.
		assertEquals(Arrays.asList("validate USER_ID"), calls);
	}

	@Test
	void undeclaredNamesGiveTheirBizErr() {
		// Resolving directly shows the BizException for each bad annotation. The info for the
		// undeclared constraint is expected to contain the missing name NOPE.
		ServiceResolver resolver = new ServiceResolver();
		assertEquals("BIZ_ERR_25", assertThrows(BizException.class,
				() -> resolver.resolve(UndeclaredSheetFlow.class.getAnnotation(SERVICE.class))).getCode());
		BizException e = assertThrows(BizException.class,
				() -> resolver.resolve(UndeclaredConstraintFlow.class.getAnnotation(SERVICE.class)));
		assertEquals("BIZ_ERR_40", e.getCode());
		assertTrue(e.getInfo().contains("NOPE"));
		assertEquals("BIZ_ERR_21", assertThrows(BizException.class, () -> resolver.resolve(null)).getCode());
		// A class whose annotations fail to resolve is expected to get null from the cache rather
		// than an exception.
		assertNull(ServiceConfigCache.getServiceConfig(UndeclaredSheetFlow.class));
	}

	@Test
	void plainFlowHasNoConfigAndLogInterceptorWhenSet() throws Exception {
		// Set before the flow is created and cleared in finally, so no other test runs with the
		// log interceptor added.
		System.setProperty("add.log.interceptor", "true");
		try {
			PlainFlow flow = new PlainFlow();
			flow.service(new ServiceRequest());
			// Without a SERVICE annotation there is no config and no validation, so calls holds
			// doService alone.
			assertNull(flow.getServiceConfig());
			assertInstanceOf(LogInterceptor.class, flow.arroundInterceptors.get(0));
			assertEquals(Arrays.asList("doService"), calls);
		} finally {
			System.clearProperty("add.log.interceptor");
		}
	}
}
