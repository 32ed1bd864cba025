// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.service;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务注册表：类路径上所有的 services.properties，每行 服务名=实现类.方法名
 */
public final class ServiceManager {
	private static final Logger log = LoggerFactory.getLogger(ServiceManager.class);

	private static volatile Properties services;

	public static void createRegister(String clazzName) {
		log.info("服务注册器{}", clazzName);
	}

	public static void createResolver(String clazzName) {
		log.info("服务解析器{}", clazzName);
	}

	public static synchronized void register() throws Exception {
		if (null != services) {
			return;
		}
		Properties registry = new Properties();
		Enumeration<URL> urls = ServiceManager.class.getClassLoader().getResources("services.properties");
		while (urls.hasMoreElements()) {
			try (InputStream in = urls.nextElement().openStream()) {
				registry.load(in);
			}
		}
		services = registry;
		log.info("加载服务{}个", registry.size());
	}

	public static void resolve() {
		for (String name : services.stringPropertyNames()) {
			log.debug("服务{} -> {}", name, services.getProperty(name));
		}
	}

	public static boolean isLoadFinish() {
		return null != services;
	}

	/**
	 * @return 服务的 实现类.方法名，未注册时为 null
	 */
	public static String getService(String name) {
		return null == name ? null : services.getProperty(name);
	}
}
