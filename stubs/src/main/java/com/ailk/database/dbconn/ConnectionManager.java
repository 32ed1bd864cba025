// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.dbconn;

import com.ailk.common.config.GlobalCfg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 按 global.properties 中 database.名称.url/user/password 打开数据源连接
 */
public class ConnectionManager {

	public Connection getConnection(String dataSourceName) throws SQLException {
		String prefix = "database." + dataSourceName + ".";
		return DriverManager.getConnection(GlobalCfg.getProperty(prefix + "url", null),
				GlobalCfg.getProperty(prefix + "user", ""), GlobalCfg.getProperty(prefix + "password", ""));
	}
}
