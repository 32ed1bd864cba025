/*
 * Checks menus and domains with the function-directory cache enabled through the cache.func.dir
 * property. The first assert fails if the test is run without that property. Cache keys for both
 * operators are deleted before and after the test, so results come from the fixture data.
 */
package com.talnonia.crm.priv;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talnonia.crm.TestData;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 开启功能目录与领域缓存（cache.func.dir=true，见 pom.xml 中 surefire 的 func-dir-cache 执行）时的菜单与领域
 */
class FuncDirCacheTest {

	@BeforeAll
	static void load() throws Exception {
		PrivFixture.load();
	}

	@BeforeEach
	@AfterEach
	void clearCache() {
		TestData.clearPrivs(OPER, PLAIN);
	}

	@Test
	void cachedDomainsAndMenusFollowEachOperator() throws Exception {
		assertEquals("true", System.getProperty("cache.func.dir"));
		assertEquals(2, PrivCheck.getDomains(OPER).size());
		// PLAIN has no grants, so it has no domains and a menu set holding only the root marker
		// -1.
		assertTrue(PrivCheck.getDomains(PLAIN).isEmpty());
		assertEquals(Set.of("-1"), PrivCheck.getAllMenus(PLAIN));

		// Only OPER's keys are cleared, which forces its privileges to reload while the directory
		// cache stays filled. The reloaded menus must still be OPER's own.
		TestData.clearPrivs(OPER);
		assertEquals(2, PrivCheck.getDomains(OPER).size());
		assertEquals(Set.of(FUNC1, SUB1, TOP1, FUNC2, TOP2), PrivCheck.getAllMenus(OPER));
	}
}
