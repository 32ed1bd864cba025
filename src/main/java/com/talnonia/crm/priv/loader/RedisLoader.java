package com.talnonia.crm.priv.loader;

import com.ailk.cache.redis.RedisFactory;
import com.ailk.cache.redis.client.RedisClient;
import org.apache.commons.lang3.SerializationUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
* 描    述：定制渠道权限加载
*/
public abstract class RedisLoader {
    /**
     * One static client for the "sec" cache, shared by every loader subclass.
     */
    private final static RedisClient redis = RedisFactory.getRedisClient("sec");

	/**
	 * For example, operId "1001" and privType "F" give "CACHE_KEY_1001_F".
	 */
	protected String getKey(final String operId, final String privType){
		return "CACHE_KEY_" + operId + "_" + privType; 
	}
	
	
    /**
     * 添加数据到缓存
     *
     * @param key
     * @param data
     */
    protected void set(final String key, final Serializable data) {
    	// The value is stored as Java-serialized bytes, so it can only be read back through get,
    	// not through the hash methods.
    	redis.set(key.getBytes(), SerializationUtils.serialize(data));
    }

    /**
     * 取得数据
     *
     * @param key
     */
    protected <T> T get(final String key) {
        byte[] obj = redis.get(key.getBytes());
        // A missing key gives null rather than an exception.
        if(null == obj) return null;
        return SerializationUtils.deserialize(obj);
    }

    /**
     * 存储到  Map
     *
     * @param key
     * @param data
     */
    protected void hmset(final String key, final Map<String, String> data) {
        redis.hmset(key, data);
    }

    /**
     * 按键取得 Map 中的具体值
     *
     * @param key
     * @param ary
     */
    protected Map<String, String> hmget(final String key, final String... ary) {
        return redis.hmget(key, ary);
    }

    /**
     * 取得 map 所有值
     *
     * @param key
     */
    protected Set<String> hvals(final String key) {
        return redis.hvals(key);
    }

    /**
     * 取得 map 所有 key
     *
     * @param key
     */
    protected Set<String> hkeys(final String key) {
        return redis.hkeys(key);
    }

    /**
     * 检测 key 是否存在
     *
     * @param key
     */
    protected boolean exists(final String key) {
        return redis.exists(key);
    }

    /**
     * 判断 key 下面是否存在 field 项
     *
     * @param key
     * @param field
     */
    protected boolean hexists(final String key, final String field) {
        return redis.hexists(key, field);
    }

    /**
     * 删除一个key
     *
     * @param key
     */
    protected void del(final String key) {
        redis.del(new String[]{key});
    }

    protected String hget(final String key, final String field) {
        return redis.hget(key, field);
    }

}
