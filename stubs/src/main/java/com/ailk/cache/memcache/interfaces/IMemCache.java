// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.memcache.interfaces;

public interface IMemCache {

	/**
	 * @return 缓存的对象，未命中时为 null
	 */
	public Object get(String key);

	public boolean set(String key, Object value) throws Exception;
}
