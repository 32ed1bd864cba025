// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.memcache;

import com.ailk.cache.memcache.interfaces.IMemCache;
import com.ailk.common.config.GlobalCfg;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

/**
 * 按名称取 memcached 缓存，地址取自配置 memcache.名称.address（主机:端口，多个以空格分隔）
 */
public final class MemCacheFactory {
	private static final Map<String, IMemCache> caches = new ConcurrentHashMap<String, IMemCache>();

	public static IMemCache getCache(String name) {
		return caches.computeIfAbsent(name, key -> {
			try {
				return new SpyMemCache(new MemcachedClient(AddrUtil.getAddresses(
						GlobalCfg.getProperty("memcache." + key + ".address", "127.0.0.1:11211"))));
			} catch (Exception e) {
				throw new IllegalStateException("连接memcached失败:" + key, e);
			}
		});
	}

	static class SpyMemCache implements IMemCache {
		/** memcached 的键长上限，超长的键取其摘要 */
		private static final int MAX_KEY_LENGTH = 250;

		private final MemcachedClient client;

		SpyMemCache(MemcachedClient client) {
			this.client = client;
		}

		private String toKey(String key) {
			if (key.getBytes(StandardCharsets.UTF_8).length <= MAX_KEY_LENGTH) {
				return key;
			}
			try {
				return "SHA256:" + HexFormat.of().formatHex(
						MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Object get(String key) {
			return client.get(toKey(key));
		}

		@Override
		public boolean set(String key, Object value) throws Exception {
			return client.set(toKey(key), 0, value).get();
		}
	}
}
