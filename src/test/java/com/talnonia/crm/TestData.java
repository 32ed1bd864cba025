/*
 * Shared test helpers. They provide a run-scoped id suffix so rows inserted in one run don't
 * collide with rows left by earlier runs, and they run raw SQL on the param data source. They also
 * delete per-operator privilege cache keys in the "sec" Redis client, and start one embedded Jetty
 * web app lazily, reused by every test class in the same JVM.
 */
package com.talnonia.crm;

import com.ailk.cache.redis.RedisFactory;
import com.ailk.database.dbconn.ConnectionManagerFactory;
import com.talnonia.crm.proxy.JsonProxyServer;
import com.ailk.service.server.HttpServiceServlet;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * 测试数据：本次运行唯一的编号、数据源 param 上的 SQL、权限缓存的清理、内嵌的 Web 应用
 */
public final class TestData {
	/**
	 * The nanosecond clock is written in base 36 and upper-cased; for example, 255 would become
	 * "73".
	 */
	public static final String RUN = Long.toString(System.nanoTime(), 36).toUpperCase();

	/**
	 * Set once, under the class lock, by startWebApp; null until the first call.
	 */
	private static String webUrl;

	public static void sql(String... statements) throws Exception {
		// Statements run in order on one connection and one Statement. The first statement that
		// fails throws, and the remaining ones are not run.
		try (Connection conn = ConnectionManagerFactory.getConnectionManager().getConnection("param");
				Statement stmt = conn.createStatement()) {
			for (String statement : statements) {
				stmt.execute(statement);
			}
		}
	}

	/**
	 * 清空操作员的各类权限缓存键
	 */
	public static void clearPrivs(String... operIds) {
		for (String operId : operIds) {
			// Keys follow CACHE_KEY_<operId>_<type>. Deleting a key that is absent is a no-op in
			// Redis, so operators that were never cached can be cleared too.
			for (String type : new String[] { "F", "P", "D", "A", "DOMAIN" }) {
				RedisFactory.getRedisClient("sec").del(new String[] { "CACHE_KEY_" + operId + "_" + type });
			}
		}
	}

	/**
	 * 在 127.0.0.1 的空闲端口启动 JsonProxyServer（/jsonproxy）与服务端点（/service/*）
	 *
	 * @return 根地址
	 */
	public static synchronized String startWebApp() throws Exception {
		// The synchronized method plus this null check give every caller the same server, which is
		// never stopped.
		if (null == webUrl) {
			// Port 0 lets the system pick a free port. The real port is read back from the first
			// connector after start.
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context = new ServletContextHandler();
			context.addServlet(JsonProxyServer.class, "/jsonproxy");
			context.addServlet(HttpServiceServlet.class, "/service/*");
			server.setHandler(context);
			server.start();
			webUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return webUrl;
	}
}
