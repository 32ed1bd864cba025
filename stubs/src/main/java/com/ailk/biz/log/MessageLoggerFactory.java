// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息日志：跟踪记录写入名为 TRACE 的日志
 */
public final class MessageLoggerFactory {
	private static Logger logger;

	/**
	 * 激活消息日志
	 *
	 * @return 跟踪日志
	 */
	public static synchronized Logger active() {
		if (null == logger) {
			logger = LoggerFactory.getLogger("TRACE");
		}
		return logger;
	}
}
