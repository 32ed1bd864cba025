// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.localcache;

import com.ailk.cache.localcache.interfaces.IReadOnlyCache;
import com.ailk.common.config.GlobalCfg;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地只读缓存：配置 localcache.readonly 列出的缓存类（逗号分隔）
 */
public final class CacheFactory {
	private static final Map<Class<?>, IReadOnlyCache> caches = new ConcurrentHashMap<Class<?>, IReadOnlyCache>();

	/**
	 * 重新加载所有配置的缓存
	 */
	public static void init() throws Exception {
		caches.clear();
		for (String clazzName : configured()) {
			if (clazzName.length() > 0) {
				getReadOnlyCache(Class.forName(clazzName));
			}
		}
	}

	private static List<String> configured() {
		return Arrays.asList(GlobalCfg.getProperty("localcache.readonly", "").trim().split("\\s*,\\s*"));
	}

	/**
	 * @return 缓存实例，未配置该缓存类时为 null
	 */
	public static IReadOnlyCache getReadOnlyCache(Class<?> clazz) throws Exception {
		if (!configured().contains(clazz.getName())) {
			return null;
		}
		IReadOnlyCache cache = caches.get(clazz);
		if (null == cache) {
			cache = (IReadOnlyCache) clazz.getDeclaredConstructor().newInstance();
			caches.put(clazz, cache);
		}
		return cache;
	}
}
