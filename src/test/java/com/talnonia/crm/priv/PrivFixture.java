/*
 * Inserts, once per JVM, the operators, directory tree, functions, domains, role membership and
 * grants that the privilege tests share. Every id carries the TestData.RUN suffix, so repeated
 * runs against the same database don't collide. The synchronized flag turns later calls from other
 * test classes into no-ops.
 */
package com.talnonia.crm.priv;

import com.talnonia.crm.TestData;

/**
 * 权限测试数据：目录 TOP1 > SUB1 > FUNC1，TOP2 > FUNC2，空目录 EMPTY；
 * OPER 直接或经角色拥有功能、受理域、商品和行政级别权限，NOFAX 无 FAX_ID，PLAIN 无任何授权
 */
public final class PrivFixture {
	/**
	 * Shared run suffix, so every id below is unique to this run.
	 */
	public static final String R = TestData.RUN;
	public static final String OPER = "OP" + R, NOFAX = "NF" + R, PLAIN = "PL" + R, ROLE = "RL" + R;
	public static final String TOP1 = "T1" + R, SUB1 = "S1" + R, TOP2 = "T2" + R, EMPTY = "E" + R;
	public static final String FUNC1 = "F1" + R, FUNC2 = "F2" + R;
	public static final String DOM1 = "P1" + R, DOM2 = "P2" + R, DOM3 = "P3" + R, OFFER = "O" + R;

	/**
	 * Read and written only under the class lock in load. It is set after every insert succeeds,
	 * so if an insert fails, the next caller tries the whole load again.
	 */
	private static boolean loaded = false;

	public static synchronized void load() throws Exception {
		if (loaded) {
			return;
		}
		// DOM1, DOM2 and DOM3 each get a direct row and a role row with different RIGHT_CLASS
		// values ('1'/'22', null/'5', '3'/'7') to drive the merge rules. Domains 10 and 9 sit on
		// TOP1 and TOP2, the reverse of their numeric order, and domain 8 on EMPTY. OPER's "A"
		// grants are split, with ADM002 through the role and ADM004 direct.
		TestData.sql(
				"INSERT INTO SEC_OPERATOR VALUES ('" + OPER + "', '测试员', 'FX1', 'ORG1', NULL)",
				"INSERT INTO SEC_OPERATOR VALUES ('" + NOFAX + "', '无传真', NULL, 'ORG1', NULL)",
				"INSERT INTO SEC_OPERATOR VALUES ('" + PLAIN + "', '无授权', 'FX2', 'ORG1', NULL)",
				"INSERT INTO SEC_FUNC_DIR VALUES ('" + TOP1 + "', '客户', 1, '-1')",
				"INSERT INTO SEC_FUNC_DIR VALUES ('" + SUB1 + "', '客户查询', 2, '" + TOP1 + "')",
				"INSERT INTO SEC_FUNC_DIR VALUES ('" + TOP2 + "', '账务', 1, '-1')",
				"INSERT INTO SEC_FUNC_DIR VALUES ('" + EMPTY + "', '空目录', 1, '-1')",
				"INSERT INTO SEC_FUNCTION VALUES ('" + FUNC1 + "', '客户资料', '" + SUB1 + "')",
				"INSERT INTO SEC_FUNCTION VALUES ('" + FUNC2 + "', '账单', '" + TOP2 + "')",
				"INSERT INTO SEC_DOMAIN VALUES (10, 'CRM', '" + TOP1 + "')",
				"INSERT INTO SEC_DOMAIN VALUES (9, 'BILL', '" + TOP2 + "')",
				"INSERT INTO SEC_DOMAIN VALUES (8, 'NONE', '" + EMPTY + "')",
				"INSERT INTO SEC_OPER_ROLE VALUES ('" + OPER + "', '" + ROLE + "')",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'F', '" + FUNC1 + "', NULL, NULL)",
				"INSERT INTO SEC_ROLE_PRIV VALUES ('" + ROLE + "', 'F', '" + FUNC2 + "', NULL, NULL)",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'P', '" + DOM1 + "', '1', 'U')",
				"INSERT INTO SEC_ROLE_PRIV VALUES ('" + ROLE + "', 'P', '" + DOM1 + "', '22', 'U')",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'P', '" + DOM2 + "', NULL, NULL)",
				"INSERT INTO SEC_ROLE_PRIV VALUES ('" + ROLE + "', 'P', '" + DOM2 + "', '5', NULL)",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'P', '" + DOM3 + "', '3', NULL)",
				"INSERT INTO SEC_ROLE_PRIV VALUES ('" + ROLE + "', 'P', '" + DOM3 + "', '7', NULL)",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'D', '" + OFFER + "', NULL, NULL)",
				"INSERT INTO SEC_ROLE_PRIV VALUES ('" + ROLE + "', 'A', 'ADM002', NULL, NULL)",
				"INSERT INTO SEC_OPER_PRIV VALUES ('" + OPER + "', 'A', 'ADM004', NULL, NULL)");
		loaded = true;
	}
}
