/*
 * Tests StaticParamUtil lookups over BS_STATIC_DATA and BS_PARA_DETAIL, StaticParamLoader's
 * argument checks and version lookup, and the BC.StaticParam.getList service. Rows use run-scoped
 * type codes so they don't clash with other data. The version tests switch
 * SystemCfg.isLocalCacheOn on, write CRM_CACHE_TABLE rows and re-init the local cache. The
 * after-each hook switches those global settings back off so that later tests query the tables
 * directly.
 */
package com.talnonia.crm.staticparam;

import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.cache.localcache.CacheFactory;
import com.ailk.common.BaseException;
import com.ailk.common.config.SystemCfg;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataset;
import com.talnonia.crm.TestData;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class StaticParamUtilTest {
	/**
	 * CT is used for the static code rows and PT for the parameter-detail rows.
	 */
	private static final String CT = "CT" + TestData.RUN, PT = "PT" + TestData.RUN;

	@BeforeAll
	static void load() throws Exception {
		// Row C has state 'E' and is expected to be excluded. Sort ids put B (1) before A (2). For
		// C1 there is an R1 row and a region 'X' row; the C2 row expired a day ago (SYSDATE - 1).
		TestData.sql("INSERT INTO BS_STATIC_DATA VALUES ('" + CT + "', 'A', '甲', '第一', 2, 'U')",
				"INSERT INTO BS_STATIC_DATA VALUES ('" + CT + "', 'B', '乙', '第二', 1, 'U')",
				"INSERT INTO BS_STATIC_DATA VALUES ('" + CT + "', 'C', '丙', '失效', 0, 'E')",
				"INSERT INTO BS_PARA_DETAIL (REGION_ID, PARA_TYPE, PARA_CODE, PARA_NAME, PARA1) VALUES ('R1', '" + PT + "', 'C1', '本地区', 'p1')",
				"INSERT INTO BS_PARA_DETAIL (REGION_ID, PARA_TYPE, PARA_CODE, PARA_NAME) VALUES ('X', '" + PT + "', 'C1', '所有地区')",
				"INSERT INTO BS_PARA_DETAIL (REGION_ID, PARA_TYPE, PARA_CODE, PARA_NAME, EXPIRE_DATE) VALUES ('R1', '" + PT + "', 'C2', '已过期', SYSDATE - 1)");
	}

	@AfterEach
	void localCacheOff() {
		// Both are global settings read by every later lookup, so leaving them on would change the
		// results of other tests.
		SystemCfg.isLocalCacheOn = false;
		System.clearProperty("localcache.readonly");
	}

	@Test
	void codeValuesAndListsOfValidRows() throws Exception {
		// A gives 甲 from its CODE_NAME.
		assertEquals("甲", StaticParamUtil.getStaticValue(CT, "A"));
		// The missing code Z gives the supplied default.
		assertEquals("默认", StaticParamUtil.getStaticValue(CT, "Z", "默认"));
		// C is excluded by its state 'E', so null is returned.
		assertNull(StaticParamUtil.getStaticValue(CT, "C"));
		// getStaticData returns the whole row.
		assertEquals("第二", StaticParamUtil.getStaticData(CT, "B").getString("CODE_DESC"));
		// For a missing code it returns empty data, not null.
		assertTrue(StaticParamUtil.getStaticData(CT, "Z").isEmpty());

		// Only the two valid rows come back, ordered by SORT_ID: B (1) then A (2).
		IDataset list = StaticParamUtil.getStaticList(CT);
		assertEquals(2, list.size());
		assertEquals("B", ((IData) list.get(0)).getString("CODE_VALUE"));
		assertEquals("A", StaticParamUtil.getStaticDatas(CT).get(1).get("CODE_VALUE"));

		String[] keys = { "CODE_TYPE", "CODE_VALUE" };
		String[] vals = { CT, "B" };
		// Keys and values are parallel arrays matched by index; here CODE_TYPE=CT and CODE_VALUE=B
		// select 乙, with or without a sort column.
		assertEquals("乙", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", keys, vals));
		assertEquals("乙", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", keys, vals, "SORT_ID"));
		// The false flag gives descending SORT_ID order: A (2), B (1), C (0). The first row, A,
		// therefore answers 甲 here and 第一 in the single-key overload below.
		assertEquals("甲", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", new String[] { "CODE_TYPE" },
				new String[] { CT }, "SORT_ID", false));
		assertEquals("第一", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_DESC", "CODE_TYPE", CT, "SORT_ID", false));
		// When no row matches, the result is null.
		assertNull(StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", "NONE" + CT));
	}

	@Test
	void secondCallIsAnsweredFromMemcachedWhileTheVersionHolds() throws Exception {
		// With the local cache on, lookups are cached under the table's version from
		// CRM_CACHE_TABLE.
		SystemCfg.isLocalCacheOn = true;
		String type = "MC" + TestData.RUN;
		TestData.sql("INSERT INTO BS_STATIC_DATA VALUES ('" + type + "', 'A', '旧', NULL, 1, 'U')");
		setVersion("BS_STATIC_DATA", "V1" + TestData.RUN);

		assertEquals("旧", StaticParamUtil.getStaticValue(type, "A"));
		// 无排序字段的查询与服务写入缓存的键一致
		assertEquals("旧", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", type));
		// The update is invisible while the version stays V1, so both lookups still return the old
		// value.
		TestData.sql("UPDATE BS_STATIC_DATA SET CODE_NAME = '新' WHERE CODE_TYPE = '" + type + "'");
		assertEquals("旧", StaticParamUtil.getStaticValue(type, "A"));
		assertEquals("旧", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", type));

		// A new version makes the next lookups read the table again and see the update.
		setVersion("BS_STATIC_DATA", "V2" + TestData.RUN);
		assertEquals("新", StaticParamUtil.getStaticValue(type, "A"));
		assertEquals("新", StaticParamUtil.getValue("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", type));
	}

	@Test
	void paraDetailsOfTheRegionAndOfAllRegions() throws Exception {
		// For R1, its own row comes first, followed by the region 'X' row.
		IDataset rows = StaticParamUtil.getParaDetailList("R1", "C1", PT);
		assertEquals(2, rows.size());
		assertEquals("本地区", ((IData) rows.get(0)).getString("PARA_NAME"));
		assertEquals("所有地区", ((IData) rows.get(1)).getString("PARA_NAME"));
		assertEquals("p1", StaticParamUtil.getParaDetail("R1", "C1", PT).getString("PARA1"));
		// R9 has no row of its own, so the region 'X' row answers, acting as the all-regions row.
		assertEquals("所有地区", StaticParamUtil.getParaDetail("R9", "C1", PT).getString("PARA_NAME"));
		// 不在生效期内
		assertTrue(StaticParamUtil.getParaDetailList("R1", "C2", PT).isEmpty());
		assertTrue(StaticParamUtil.getParaDetail("R1", "C2", PT).isEmpty());
	}

	@Test
	void loaderRefusesIncompleteQueries() {
		// Each call leaves out or breaks one argument, and the error code names it: columns, keys,
		// values, and KVS when keys and values differ in count (1 against 2).
		String[] one = { "A" };
		assertCode("STATIC_DATASOURCE_NAME", () -> StaticParamLoader.getCache("LIST", "", "T", one, one, one, null, true));
		assertCode("STATIC_TAB_NAME", () -> StaticParamLoader.getCache("LIST", "param", "", one, one, one, null, true));
		assertCode("STATIC_PARAM_COLS", () -> StaticParamLoader.getCache("LIST", "param", "T", null, one, one, null, true));
		assertCode("STATIC_PARAM_KEYS", () -> StaticParamLoader.getCache("LIST", "param", "T", one, new String[0], one, null, true));
		assertCode("STATIC_PARAM_VALUES", () -> StaticParamLoader.getCache("LIST", "param", "T", one, one, null, null, true));
		assertCode("STATIC_PARAM_KVS", () -> StaticParamLoader.getCache("LIST", "param", "T", one, one, new String[] { "1", "2" }, null, true));
		// An empty column name fails inside the loader and is wrapped: the outer code is
		// STATIC_PARAM and the cause's code is STATIC_PARAM_LENGTH.
		BaseException e = assertThrows(BaseException.class,
				() -> StaticParamLoader.getCache("LIST", "param", "T", new String[] { "" }, one, one, null, true));
		assertEquals("STATIC_PARAM", e.getCode());
		assertEquals("STATIC_PARAM_LENGTH", ((BaseException) e.getCause()).getCode());
	}

	@Test
	void serviceQueriesTheTableAndRefusesIncompleteRequests() throws Exception {
		// KEYS and VALS are comma-separated and matched by position: CODE_TYPE=CT and CODE_VALUE=A
		// give 甲.
		List<Map<String, String>> res = BizServiceFactory.call("BC.StaticParam.getList",
				request("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE,CODE_VALUE", CT + ",A")).getList("RES");
		assertEquals("甲", res.get(0).get("CODE_NAME"));

		// An empty DATASOURCE is reported as STATIC_PARAM_KEY, an empty TABNAME as
		// STATIC_PARAM_CFGSRC, and two VALS for one KEY as STATIC_PARAM_KVS.
		assertServiceCode("STATIC_PARAM_KEY", request("", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", CT));
		assertServiceCode("STATIC_PARAM_COLS", request("param", "BS_STATIC_DATA", "", "CODE_TYPE", CT));
		assertServiceCode("STATIC_PARAM_KEYS", request("param", "BS_STATIC_DATA", "CODE_NAME", "", CT));
		assertServiceCode("STATIC_PARAM_VALUES", request("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", ""));
		assertServiceCode("STATIC_PARAM_CFGSRC", request("param", "", "CODE_NAME", "CODE_TYPE", CT));
		assertServiceCode("STATIC_PARAM_KVS", request("param", "BS_STATIC_DATA", "CODE_NAME", "CODE_TYPE", CT + ",A"));
		// 表名、字段名只能是标识符，不拼入其他SQL
		assertServiceCode("STATIC_PARAM_NAME", request("param", "BS_STATIC_DATA D", "CODE_NAME", "CODE_TYPE", CT));
		// 查询失败时经加载器包装
		BaseException e = assertThrows(BaseException.class, () -> StaticParamLoader.getCache("LIST", "param",
				"NO_SUCH_TABLE", new String[] { "A" }, new String[] { "B" }, new String[] { "C" }, null, true));
		assertEquals("STATIC_PARAM", e.getCode());
	}

	@Test
	void versionFromCrmCacheTableWhenTheLocalCacheIsOn() throws Exception {
		// Current time in units of 65536 ms. With the local cache off, getVersion returns a clock
		// at this granularity, taken after this line, so it exceeds the value here by at most 1.
		long clock = System.currentTimeMillis() >> 16;
		assertTrue(Long.parseLong(StaticParamLoader.getVersion("ANY")) - clock <= 1);

		// With the local cache on, the version comes from CRM_CACHE_TABLE, and a table with no row
		// there fails with CFG_CRM_TABLE_VERSION.
		SystemCfg.isLocalCacheOn = true;
		setVersion("T" + TestData.RUN, "42");
		assertEquals("42", StaticParamLoader.getVersion("T" + TestData.RUN));
		assertCode("CFG_CRM_TABLE_VERSION", () -> StaticParamLoader.getVersion("NONE" + TestData.RUN));
		// An empty localcache.readonly property makes the version lookup fail with
		// CFG_CRM_TABLE_CACHE.
		System.setProperty("localcache.readonly", "");
		assertCode("CFG_CRM_TABLE_CACHE", () -> StaticParamLoader.getVersion("T" + TestData.RUN));
	}

	private static void setVersion(String table, String version) throws Exception {
		// Delete then insert leaves exactly one version row per table. CacheFactory.init then
		// reloads the cache so the new version is seen.
		TestData.sql("DELETE FROM CRM_CACHE_TABLE WHERE TABLE_NAME = '" + table + "'",
				"INSERT INTO CRM_CACHE_TABLE VALUES ('" + table + "', '" + version + "')");
		CacheFactory.init();
	}

	private static ServiceRequest request(String dataSource, String table, String cols, String keys, String vals) {
		ServiceRequest request = new ServiceRequest();
		// DATATYPE is fixed to LIST; the other arguments map directly to the service's request
		// fields.
		request.setValue("DATATYPE", "LIST");
		request.setValue("DATASOURCE", dataSource);
		request.setValue("TABNAME", table);
		request.setValue("COLS", cols);
		request.setValue("KEYS", keys);
		request.setValue("VALS", vals);
		return request;
	}

	private static void assertServiceCode(String code, ServiceRequest request) {
		assertCode(code, () -> BizServiceFactory.call("BC.StaticParam.getList", request));
	}

	private static void assertCode(String code, Executable call) {
		// Asserts that the call throws BaseException and checks only its code.
		assertEquals(code, assertThrows(BaseException.class, call).getCode());
	}
}
