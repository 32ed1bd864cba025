// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * 全局配置：类路径上的 global.properties，同名系统属性优先
 */
public final class GlobalCfg {
	private static final Properties props = new Properties();

	static {
		try (InputStream in = GlobalCfg.class.getClassLoader().getResourceAsStream("global.properties")) {
			if (null != in) {
				props.load(in);
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getProperty(String name, String defaultValue) {
		return System.getProperty(name, props.getProperty(name, defaultValue));
	}

	public static String getCharset() {
		return getProperty("charset", "UTF-8");
	}
}
