// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.redis;

import com.ailk.cache.redis.client.RedisClient;
import com.ailk.common.config.GlobalCfg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名称取 Redis 客户端，地址取自配置 redis.名称.address（主机:端口）
 */
public final class RedisFactory {
	private static final Map<String, RedisClient> clients = new ConcurrentHashMap<String, RedisClient>();

	public static RedisClient getRedisClient(String name) {
		return clients.computeIfAbsent(name, key -> {
			String[] address = GlobalCfg.getProperty("redis." + key + ".address", "127.0.0.1:6379").split(":");
			return new RedisClient(address[0], Integer.parseInt(address[1]));
		});
	}
}
