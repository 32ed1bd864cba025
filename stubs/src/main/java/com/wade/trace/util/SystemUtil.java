// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.wade.trace.util;

import java.net.InetAddress;
import java.util.UUID;

public final class SystemUtil {
	/** 探针自动生成的跟踪号前缀 */
	private static final String AUTO_TRACE_PREFIX = "AUTO";

	public static String getServerName() {
		return System.getProperty("wade.server.name");
	}

	/**
	 * @return 本机地址
	 */
	public static String getIp(String serverName) {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	public static String createAutoTraceId() {
		return AUTO_TRACE_PREFIX + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * @return 跟踪号是否由探针自动生成
	 */
	public static boolean isAutoTraceId(String traceId) {
		return null == traceId || traceId.startsWith(AUTO_TRACE_PREFIX);
	}
}
