// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.service.session.app;

import com.ailk.biz.BizVisit;
import com.ailk.database.dbconn.ConnectionManagerFactory;

import java.sql.Connection;

/**
 * 当前线程的会话
 */
public class AppSession {
	private static final ThreadLocal<AppSession> sessions = ThreadLocal.withInitial(AppSession::new);

	private Object service;
	private final BizVisit visit = new BizVisit();

	public static AppSession getSession() {
		return sessions.get();
	}

	/**
	 * 结束当前线程的会话
	 */
	public static void clear() {
		sessions.remove();
	}

	/**
	 * @return 当前调用的主服务，无调用时为 null
	 */
	public Object getService() {
		return service;
	}

	public void setService(Object service) {
		this.service = service;
	}

	public BizVisit getVisit() {
		return visit;
	}

	public Connection getAsyncConnection(String dataSourceName) throws Exception {
		return ConnectionManagerFactory.getConnectionManager().getConnection(dataSourceName);
	}
}
