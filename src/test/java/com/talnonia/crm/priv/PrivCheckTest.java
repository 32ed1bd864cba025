/*
 * Drives PrivCheck end to end over the PrivFixture rows. It covers function, domain, data and
 * administrative-level checks, the merging of direct and role grants, batch checks, menus and
 * domains, reload and flush of the Redis cache, and the check-off switch. The cache keys of all
 * four test operators are deleted before and after each test, so every test begins by loading from
 * the database.
 */
package com.talnonia.crm.priv;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ailk.common.BaseException;
import com.talnonia.crm.TestData;
import com.talnonia.crm.priv.sv.interfaces.IQueryOperPrivSV;
import com.talnonia.crm.sv.AppSVFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrivCheckTest {

	@BeforeAll
	static void load() throws Exception {
		PrivFixture.load();
	}

	@BeforeEach
	@AfterEach
	void clearCache() {
		// "NOBODY" plus the run suffix has no SEC_OPERATOR row, so it exercises the
		// missing-operator path.
		TestData.clearPrivs(OPER, NOFAX, PLAIN, "NOBODY" + R);
	}

	@Test
	void checksLoadIntoRedisOnceAndAnswerFromItUntilFlush() throws Exception {
		assertTrue(PrivCheck.checkFuncPermission(OPER, FUNC1));
		assertTrue(PrivCheck.checkFuncPermission(OPER, FUNC2));
		assertFalse(PrivCheck.checkFuncPermission(OPER, "NOPE"));
		assertTrue(PrivCheck.checkDomPermission(OPER, DOM1));
		// FUNC1 is a function grant, so it is absent from the domain ("P") privileges.
		assertFalse(PrivCheck.checkDomPermission(OPER, FUNC1));
		assertTrue(PrivCheck.checkPermission(OPER, OFFER, "D"));
		// An unknown privilege type gives false rather than an error.
		assertFalse(PrivCheck.checkPermission(OPER, OFFER, "X"));

		String later = "OL" + R;
		// This first call caches PLAIN's empty data grants. The row inserted next therefore stays
		// invisible until flush removes PLAIN's keys.
		assertFalse(PrivCheck.checkOfferPermission(PLAIN, later));
		TestData.sql("INSERT INTO SEC_OPER_PRIV VALUES ('" + PLAIN + "', 'D', '" + later + "', NULL, NULL)");
		assertFalse(PrivCheck.checkOfferPermission(PLAIN, later));
		PrivCheck.flush(new String[] { PLAIN });
		assertTrue(PrivCheck.checkOfferPermission(PLAIN, later));
	}

	@Test
	void rightClassOfRoleAndDirectGrantsIsMerged() throws Exception {
		// 长的优先；空的让给非空；等长取字典序大的
		assertEquals("22", PrivCheck.getRightClass(OPER, DOM1, "P"));
		// DOM2 has a direct null and a role '5'; the null yields to the non-null, giving 5.
		assertEquals("5", PrivCheck.getRightClass(OPER, DOM2, "P"));
		// DOM3 has '3' and '7', which are the same length, so the larger string '7' wins.
		assertEquals("7", PrivCheck.getRightClass(OPER, DOM3, "P"));
		// Cached entries have the form id|rightClass|rightUse.
		assertEquals(DOM1 + "|22|U", PrivCheck.getPrivInfo(OPER, DOM1, "P").get(DOM1));
		assertTrue(PrivCheck.checkRight(OPER, DOM1, "P"));
		assertFalse(PrivCheck.checkRight(OPER, "NOPE", "P"));
		// An empty type gives null rather than an exception.
		assertNull(PrivCheck.getRightClass(OPER, DOM1, ""));
	}

	@Test
	void checkOffGrantsEverything() throws Exception {
		// While priv.check.off is "true", every check passes and the batch check returns every
		// requested id. The finally block clears the property so later tests check normally.
		System.setProperty("priv.check.off", "true");
		try {
			assertTrue(PrivCheck.checkFuncPermission(PLAIN, "ANY"));
			assertTrue(PrivCheck.checkPermission(PLAIN, "ANY", "P"));
			assertEquals(Set.of("A", "B"), PrivCheck.hasPrivList(PLAIN, list("A", "B"), "D"));
			assertEquals(1, PrivCheck.getAdministrativeLevel(PLAIN, false));
		} finally {
			System.clearProperty("priv.check.off");
		}
	}

	@Test
	void batchCheckGivesWhatIsHeld() throws Exception {
		// Only held ids come back; "NOPE" is dropped.
		assertEquals(Set.of(OFFER), PrivCheck.hasPrivList(OPER, list(OFFER, "NOPE"), "D"));
		assertEquals(Set.of(DOM1, DOM3), PrivCheck.hasPrivList(OPER, list(DOM1, "NOPE", DOM3), "P"));
		// The batch check gives null for type "F" instead of a set.
		assertNull(PrivCheck.hasPrivList(OPER, list(FUNC1), "F"));
	}

	@Test
	void administrativeLevelHighestAndLowest() throws Exception {
		// OPER holds ADM002 through the role and ADM004 directly; the true flag yields 2 and the
		// false flag yields 4.
		assertEquals(2, PrivCheck.getAdministrativeLevel(OPER, true));
		assertEquals(4, PrivCheck.getAdministrativeLevel(OPER, false));
		// 无行政级别授权
		assertEquals(5, PrivCheck.getAdministrativeLevel(PLAIN, true));
		assertEquals(1, PrivCheck.getAdministrativeLevel(PLAIN, false));
	}

	@Test
	void menusShowTheDirectoriesAboveGrantedFunctionsAndDomainsSorted() throws Exception {
		// Menus hold the granted functions plus every directory above them: FUNC1 leads to SUB1
		// and then TOP1, and FUNC2 leads to TOP2. EMPTY is left out because nothing under it is
		// granted.
		assertEquals(Set.of(FUNC1, SUB1, TOP1, FUNC2, TOP2), PrivCheck.getAllMenus(OPER));

		List<Map<String, String>> domains = PrivCheck.getDomains(OPER);
		// Domains come back in numeric DOMAIN_ID order, 9 before 10, where string order would put
		// "10" first. Domain 8 hangs only on EMPTY, so it is absent.
		assertEquals(Arrays.asList("9", "10"), Arrays.asList(domains.get(0).get("DOMAIN_ID"), domains.get(1).get("DOMAIN_ID")));
		assertEquals("BILL", domains.get(0).get("DOMAIN_NAME"));
		assertEquals(2, domains.size());
	}

	@Test
	void operatorWithoutFaxIsAnErrorAndMissingHasNoPrivileges() throws Exception {
		// 无 FAX_ID 的工号加载出错，不缓存为无权
		assertEquals("PRIV_LOAD_OPER_ERROR", assertThrows(BaseException.class, () -> PrivCheck.getAllMenus(NOFAX)).getCode());
		assertThrows(BaseException.class, () -> PrivCheck.checkOfferPermission(NOFAX, OFFER));
		assertThrows(BaseException.class, () -> PrivCheck.checkDomPermission(NOFAX, DOM1));
		// listPrivs does not throw for NOFAX; it returns an empty set.
		assertTrue(PrivCheck.listPrivs(NOFAX, "D").isEmpty());
		assertThrows(BaseException.class, () -> AppSVFactory.getService(IQueryOperPrivSV.class).queryOperTempFuncPrivs(NOFAX));
		// A missing operator is simply denied, and its "P" set holds only the marker -1.
		assertFalse(PrivCheck.checkDomPermission("NOBODY" + R, DOM1));
		assertEquals(Set.of("-1"), PrivCheck.listPrivs("NOBODY" + R, "P"));
		// An empty operator id fails.
		assertThrows(Exception.class, () -> PrivCheck.getAllMenus(""));
	}

	@Test
	void reloadFlushAndList() throws Exception {
		// reload reads a type fresh from the database and returns its entries, with null fields
		// shown as "null".
		assertEquals(Set.of(OFFER + "|null|null"), PrivCheck.reload(OPER, "D"));
		assertTrue(PrivCheck.reload(OPER, "P").contains(DOM1 + "|22|U"));
		assertTrue(PrivCheck.reload(OPER, "F").contains(SUB1 + "|null|null"));
		assertEquals(2, PrivCheck.getDomains(OPER).size());
		assertTrue(PrivCheck.listPrivs(OPER, "F").contains(TOP1));

		// The padded id still flushes OPER, since every type's set is empty afterwards.
		PrivCheck.flush(new String[] { " " + OPER + " " });
		for (String type : new String[] { "P", "D", "F" }) {
			assertTrue(PrivCheck.listPrivs(OPER, type).isEmpty(), type);
		}
	}

	@Test
	void checkerPluginForWade() throws Exception {
		// With two arguments, hasPriv answers for domain privileges (DOM1 true, FUNC1 false); with
		// a third argument, it uses that privilege type.
		TalnoniaPrivCheckerImpl checker = new TalnoniaPrivCheckerImpl();
		assertTrue(checker.hasPriv(OPER, DOM1));
		assertFalse(checker.hasPriv(OPER, FUNC1));
		assertTrue(checker.hasPriv(OPER, FUNC1, "F"));
		assertFalse(checker.hasPriv(PLAIN, FUNC1, "F"));
	}

	/**
	 * Returns a mutable ArrayList, the type hasPrivList is called with.
	 */
	private static ArrayList<String> list(String... privIds) {
		return new ArrayList<String>(Arrays.asList(privIds));
	}
}
