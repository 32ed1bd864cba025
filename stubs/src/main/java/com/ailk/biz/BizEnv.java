// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz;

import com.ailk.common.config.GlobalCfg;

/**
 * 环境配置项
 */
public final class BizEnv {

	/**
	 * @return 配置值，未配置时为 null
	 */
	public static String getEnvString(String name) {
		return GlobalCfg.getProperty(name, null);
	}

	public static boolean getEnvBoolean(String name, boolean defaultValue) {
		String value = getEnvString(name);
		return null == value ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
