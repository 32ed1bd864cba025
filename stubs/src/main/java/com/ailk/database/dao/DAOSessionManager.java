// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.dao;

import com.ailk.database.dbconn.ConnectionManager;
import com.ailk.database.dbconn.ConnectionManagerFactory;

public final class DAOSessionManager {
	private static final DAOSessionManager manager = new DAOSessionManager();

	public static DAOSessionManager getManager() {
		return manager;
	}

	public ConnectionManager getSession() {
		return ConnectionManagerFactory.getConnectionManager();
	}
}
