// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.dbconn;

public final class ConnectionManagerFactory {
	private static final ConnectionManager manager = new ConnectionManager();

	public static ConnectionManager getConnectionManager() {
		return manager;
	}
}
