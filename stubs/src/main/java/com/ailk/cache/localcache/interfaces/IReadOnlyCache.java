// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.cache.localcache.interfaces;

/**
 * 只读本地缓存
 */
public interface IReadOnlyCache {

	public Object get(String key) throws Exception;
}
