// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.redis.client;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Redis 客户端，基于线程安全的 Jedis 连接池
 */
public class RedisClient {
	private final JedisPool pool;

	public RedisClient(String host, int port) {
		this.pool = new JedisPool(host, port);
	}

	private <T> T execute(Function<Jedis, T> action) {
		try (Jedis jedis = pool.getResource()) {
			return action.apply(jedis);
		}
	}

	public void set(byte[] key, byte[] value) {
		execute(jedis -> jedis.set(key, value));
	}

	public byte[] get(byte[] key) {
		return execute(jedis -> jedis.get(key));
	}

	public void hmset(String key, Map<String, String> data) {
		execute(jedis -> jedis.hmset(key, data));
	}

	/**
	 * @return 存在的字段及其值
	 */
	public Map<String, String> hmget(String key, String... fields) {
		List<String> values = execute(jedis -> jedis.hmget(key, fields));
		Map<String, String> data = new LinkedHashMap<String, String>();
		for (int i = 0; i < fields.length; i++) {
			if (null != values.get(i)) {
				data.put(fields[i], values.get(i));
			}
		}
		return data;
	}

	public Set<String> hvals(String key) {
		return new HashSet<String>(execute(jedis -> jedis.hvals(key)));
	}

	public Set<String> hkeys(String key) {
		return execute(jedis -> jedis.hkeys(key));
	}

	public boolean exists(String key) {
		return execute(jedis -> jedis.exists(key));
	}

	public boolean hexists(String key, String field) {
		return execute(jedis -> jedis.hexists(key, field));
	}

	public void del(String[] keys) {
		execute(jedis -> jedis.del(keys));
	}

	public String hget(String key, String field) {
		return execute(jedis -> jedis.hget(key, field));
	}
}
