// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.cache;

import com.ailk.cache.localcache.interfaces.IReadOnlyCache;
import com.ailk.database.dbconn.ConnectionManagerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存表版本号：表名 -> 版本，加载自数据源 param 的 CRM_CACHE_TABLE
 */
public class CrmCacheTablesCache implements IReadOnlyCache {
	private final Map<String, String> versions = new HashMap<String, String>();

	public CrmCacheTablesCache() throws Exception {
		try (Connection conn = ConnectionManagerFactory.getConnectionManager().getConnection("param");
				ResultSet rs = conn.createStatement().executeQuery("SELECT TABLE_NAME, VERSION FROM CRM_CACHE_TABLE")) {
			while (rs.next()) {
				versions.put(rs.getString("TABLE_NAME"), rs.getString("VERSION"));
			}
		}
	}

	@Override
	public Object get(String key) {
		return versions.get(key);
	}
}
