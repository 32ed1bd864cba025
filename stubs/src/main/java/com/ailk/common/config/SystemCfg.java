// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.config;

public final class SystemCfg {
	/** 是否启用本地缓存（表版本号取自本地缓存） */
	public static boolean isLocalCacheOn = "true".equals(GlobalCfg.getProperty("localcache.on", "false"));
}
