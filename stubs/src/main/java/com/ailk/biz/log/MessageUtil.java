// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public final class MessageUtil {
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 把一条跟踪记录写成一行 JSON 日志
	 */
	public static void trace(Map<String, String> record) {
		try {
			MessageLoggerFactory.active().info(mapper.writeValueAsString(record));
		} catch (Exception e) {
			MessageLoggerFactory.active().error("跟踪记录输出失败", e);
		}
	}
}
