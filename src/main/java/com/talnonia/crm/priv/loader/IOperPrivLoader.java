package com.talnonia.crm.priv.loader;

import java.util.Map;
import java.util.Set;

/**
* 描    述：定制渠道构造器
*		   规则：从缓存中取值，若取不到则调用 load 将数据加载到缓存中（redis）
*/
public interface IOperPrivLoader {
	/**
	 * 取得操作所关联的域名
	 * @param operId 操作员
	 * @return 与之对应的域名列表
	 * @throws Exception 异常
	 */
	public abstract Set<String> getDomains(String operId) throws Exception;
	
	/**
	 * 获取权限名对应值的Map
	 * @param operId 操作员
	 * @param privId 权限ID
	 * @param privType 权限类型
	 * @return 权限名称，权限值
	 * @throws Exception 异常
	 */
	public abstract Map<String, String> getPrivInfo(String operId, String privId, String privType) throws Exception;
	
	/**
	 * 获取权限列表
	 * @param operId 操作员
	 * @param privType 权限类型
	 */
	public abstract Set<String> listPrivs(String operId, String privType) throws Exception;
	
	/**
	 * 刷新指定域下的指定权限
	 * @param operId 操作员
     * @param privType 权限类型 F:功能权限 DP:界面操作权限 S:商品权限 P:价格权限 C:成本权限
	 * @throws Exception 异常
	 */
	abstract void flush(String operId, String privType) throws Exception;
	
	/**
	 * 取得操作员有权限的功能列表
	 * @param oper
	 */
	public abstract Set<String> getOperFunc(String oper) throws Exception;
	
	/**
	 * 判断操作员是否具有对应功能的权限
	 * @param oper 操作员
	 * @param funcId 功能ID
	 * @return 有则为true，否则为false
	 * @throws Exception 异常
	 */
	public abstract boolean getOperFunc(String oper, String funcId) throws Exception;
	
	/**
	 * 判断操作员是否具有界面ID权限
	 * @param operId 操作员ID
	 * @param domId 界面ID
	 */
	public abstract boolean getOperDomPriv(String operId, String domId) throws Exception;
	
	/**
	 * 判断操作员是否具有那些界面ID的权限
	 * @param operId 操作员ID
	 * @param domIds 界面ID数组
	 * @return 数据存在的ID
	 */
	public abstract Set<String> getOperDomPriv(String operId, String[] domIds) throws Exception;
	
	/**
	 * 判断操作员是否具有当前offerid 权限
	 * @param operId 操作员ID
	 * @param offerId 商品
	 * @return true:有权限  false:无权限
	 */
	public abstract boolean getOperOfferPriv(String operId, String offerId) throws Exception;
	
	/**
	 * 判断操作员是否具有那些商品ID的权限
	 * @param operId 操作员ID
	 * @param offerIds 商品ID数组
	 * @return 数据存在的ID
	 */
	public abstract Set<String> getOperOfferPriv(String operId, String[] offerIds) throws Exception;
	
	/**
	 * 判断操作员是否具有当前pricePlan 权限
	 * @param operId 操作员ID
	 * @param pricePlanId 价格
	 * @return true:有权限  false:无权限
	 */
	public abstract boolean getOperPricePriv(String operId, String pricePlanId) throws Exception;
	
	/**
	 * 判断操作员是否具有那些价格ID的权限
	 * @param operId 操作员ID
	 * @param pricePlanId 价格ID数组
	 * @return 数据存在的ID
	 */
	public abstract Set<String> getOperPricePriv(String operId, String[] pricePlanId) throws Exception;
	
	/**
	 * 判断操作员是否具有当前costId 权限
	 * @param operId
	 * @param costId
	 */
	public abstract boolean getOperCostPriv(String operId, String costId) throws Exception;
	
	/**
	 * 判断操作员是否具有那些成本ID的权限
	 * @param operId 操作员ID
	 * @param costIds 成本ID数组
	 * @return 数据存在的ID
	 */
	public abstract Set<String> getOperCostPriv(String operId, String[] costIds) throws Exception;
	
    /**
     * 加载功能权限
     * @param operId 操作员ID
     * @throws Exception 异常
     */
    public abstract void loadOperFunc(String operId) throws Exception;

    /**
     * 加载界面操作权限
     * @param operId 操作员ID
     * @throws Exception 异常
     */
    public abstract void loadOperDomPriv(String operId) throws Exception;

    /**
     * 加载价格权限
     * @param operId 操作员ID
     * @throws Exception 异常
     */
    public abstract void loadOperPricePriv(String operId) throws Exception;

    /**
     * 加载商品权限
     * @param operId 操作员ID
     * @throws Exception 异常
     */
    public abstract void loadOperOfferPriv(String operId) throws Exception;

    /**
     * 加载成本权限
     * @param operId 操作员ID
     * @throws Exception 异常
     */
    public abstract void loadOperCostPriv(String operId) throws Exception;
    
    /**
     * 取得属地权限级别
     * @param operId
     * @param maxLevel 默认权限，true为代理商最高级别，false为代理商最低级别
     * @return 级别
     */
    public abstract int getOperAdmPriv(String operId, boolean maxLevel) throws Exception;

    /**
     * 加载属地权限，如果没有权限则回写定制渠道最高管控点
     * @param operId
     */
    public abstract void loadOperAdmPriv(String operId) throws Exception;
	   
}
