// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.priv;

/**
 * 权限校验插件，由 WADE 按配置加载
 */
public interface IBizPrivChecker {

	public boolean hasPriv(String staffId, String privId) throws Exception;

	public boolean hasPriv(String staffId, String privId, String privType) throws Exception;
}
