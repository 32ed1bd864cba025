/*
 * Answers static-parameter lookups from the shared memcache named "staticparam_cache", falling
 * back to the remote service BC.StaticParam.getList. getCache validates its arguments, asks
 * getVersion for the table's version, and builds the lookup key with buildCacheKey. On a hit it
 * returns the cached list. On a miss it sends the same arguments to the service, with names and
 * values joined by paramsToString, and returns the service's "RES" list.
 */
package com.talnonia.crm.staticparam;

import com.ailk.biz.cache.CrmCacheTablesCache;
import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.cache.localcache.CacheFactory;
import com.ailk.cache.localcache.interfaces.IReadOnlyCache;
import com.ailk.cache.memcache.MemCacheFactory;
import com.ailk.cache.memcache.interfaces.IMemCache;
import com.ailk.common.BaseException;
import com.ailk.common.config.SystemCfg;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public final  class StaticParamLoader
{	
	private final static transient Logger	log						= Logger.getLogger(StaticParamLoader.class);

    private static IMemCache memCache = MemCacheFactory.getCache("staticparam_cache");
   
	/** 服务名称  */
	public final static String				SERVICE_NAME	 			= "BC.StaticParam.getList";
	
	/**
	 * 生成代码表通用缓存key
	 * @param tabName	表名 
	 * @param cols		查询字段
	 * @param keys		键字段
	 * @param values	键字段值
	 * @param orderCol	排序字段
	 * @param asc		是否升序
	 */
	public static String buildCacheKey(String version,String dataType,String dataSource, String tabName, String[] cols, String[] keys,
			String[] vals,String orderCol, boolean asc)
	{
		StringBuilder cacheKey = new StringBuilder(100);
		
		// The key starts with the day of the month, so the same query gives "DAY:5,..." on the 5th
		// and "DAY:6,..." on the 6th; the same day in the next month repeats the key.
		int currDay = new DateTime().getDayOfMonth();
		cacheKey.append("DAY:");
		cacheKey.append(currDay);
		cacheKey.append(",V:");
		cacheKey.append(version);
		cacheKey.append(",SK:");
		cacheKey.append(dataType);
		cacheKey.append(",");
		cacheKey.append("CFG_PARAM:");
		cacheKey.append(dataSource).append(",")
				.append(tabName).append(",");
		cacheKey.append("COLS:");
		// Each element is followed by a comma. For example, cols {"CODE_NAME"}, keys
		// {"CODE_TYPE"}, vals {"X"}, orderCol "SORT_ID" and asc true end the key with
		// "COLS:CODE_NAME,KEYS:CODE_TYPE,VALS:X,ORDER:SORT_ID,ASC:true". A null array element
		// appears as "null".
		for (String col : cols)
		{
			cacheKey.append(col).append(",");
		}
		cacheKey.append("KEYS:");
		for (String key : keys)
		{
			cacheKey.append(key).append(",");
		}
		cacheKey.append("VALS:");
		for (String val : vals)
		{
			cacheKey.append(val).append(",");
		}
		cacheKey.append("ORDER:").append(orderCol).append(",");
		cacheKey.append("ASC:").append(asc);
		
		return cacheKey.toString();
	}
	
	/**
	 * 代码表通用缓存1
	 * @param dataType  返回列表还是返回KEY-VAL
	 * @param dataSource 数据源
	 * @param tabName	表名 
	 * @param cols		查询字段
	 * @param keys		键字段
	 * @param vals	键字段值
	 * @param orderCol	排序字段
	 * @param asc		是否升序
	 * @throws Exception
	 */
	public static List<Map<String,String>> getCache(String dataType,String dataSource, String tabName, String[] cols, String[] keys,
			String[] vals,String orderCol, boolean asc) throws Exception {
		// 检查公共参数
		if(dataSource.length() == 0)
		{
			// These checks run outside the try block, so they are not wrapped. A null dataSource
			// or tabName fails with NullPointerException rather than BaseException, and dataType
			// and orderCol are not checked at all.
			throw new BaseException("STATIC_DATASOURCE_NAME", null, "静态参数数据源不能为空");
		}
		
		if(tabName.length() == 0)
		{
			throw new BaseException("STATIC_TAB_NAME", null, "静态参表名不能为空");
		}
		
		if( null == cols || cols.length == 0)
		{			
			throw new BaseException("STATIC_PARAM_COLS", null, "静态参数查询字段名不能为空");
		}
		
		if( null == keys || keys.length == 0)
		{
			throw new BaseException("STATIC_PARAM_KEYS", null, "静态参数条件字段名不能为空");
		}
		
		if( null == vals || vals.length == 0)
		{			
			throw new BaseException("STATIC_PARAM_VALUES", null, "静态参数条件字段值不能为空");
		}
		
		if (keys.length != vals.length)
		{
			// Each key name must pair with exactly one value, by position.
			throw new BaseException("STATIC_PARAM_KVS", null, "静态参数条件字段与值字段个数不一致");
		}
		
		try
		{
			// 生成表名+VERSION作为一个缓存key
			String version = getVersion(tabName);
			
			// 生成缓存key
			String key = buildCacheKey(version,dataType,dataSource,tabName,cols,keys,vals,orderCol,asc);
			// 取缓存
            Object obj = memCache.get(key);
            // 命中直接返回
            if(obj != null)
            {
                // 缓存命中
                log.debug("StaticParamCache>>>kit key :" + key);
                // The cast is unchecked: it trusts that whatever is stored under this key is a
                // list of string maps.
                return (List<Map<String,String>>)obj;
            }
            // 未命中，重新查询数据库
			if(log.isDebugEnabled())
			{
				log.debug("StaticParamCache>>>miss key :" + key);
			}
			
			// 调用公用代码表查询服务
			ServiceRequest request = new ServiceRequest();
			request.getHead().put("SERVICE_NAME", SERVICE_NAME);			
			request.setValue("DATATYPE", dataType);
			request.setValue("DATASOURCE", dataSource);
			request.setValue("TABNAME", tabName);
			// Names are checked, so an empty or null column or key name throws. Values are sent
			// unchecked, so an empty value passes and a null value is sent as "null".
			request.setValue("COLS", paramsToString(cols, true));
			request.setValue("KEYS", paramsToString(keys, true));
			request.setValue("VALS", paramsToString(vals, false));
			request.setValue("ORDER", orderCol);
			request.setValue("ASC", String.valueOf(asc));			
			
			ServiceResponse res = BizServiceFactory.call(SERVICE_NAME, request);				
			
			return res.getList("RES");
		}
		catch(Exception e)
		{
			// Any failure in the lookup, including the BaseExceptions thrown by getVersion and
			// paramsToString, is rethrown as a new BaseException with code STATIC_PARAM built from
			// the caught exception.
			throw new BaseException("STATIC_PARAM", e);
		}		
	}	
	
	/**
	 * 取静态参数版本，如果启用cache版本号，从crm_cache_table缓存中取
	 * 如果未启用，则返回当前时间
	 * @param tabName
	 * @return
	 * @throws Exception
	 */
	public final static String getVersion(String tabName) throws Exception 
	{
		// With the local cache on, the version is the entry for the table name in
		// CrmCacheTablesCache. A missing cache class or a missing entry throws.
		if( SystemCfg.isLocalCacheOn)
		{
			IReadOnlyCache verCache = CacheFactory.getReadOnlyCache(CrmCacheTablesCache.class);
			if (null == verCache)
			{
				throw new BaseException("CFG_CRM_TABLE_CACHE", null, "本地缓存类[CrmCacheTablesCache]在配置文件中未定义!");
			}
			
			String version = (String) verCache.get(tabName);
			if (null == version)
			{
				throw new BaseException("CFG_CRM_TABLE_VERSION", null, "找不到缓存" + tabName + "的版本号配置!");
			}
			
			return version;		
		}
		else 
		{  // 未启用一致性缓存，返回当前时间实现实时更新
			// Shifting right by 16 drops the low 16 bits, so the value changes every 65,536 ms
			// (about 65.5 s). Two calls 30 s apart in the same window share a version and so a
			// key.
			long version	= System.currentTimeMillis() >> 16;
			return String.valueOf(version);
		}	
	}
	
	/**
	 * 键与查询字段转为字符串
	 * @param params
	 * @throws Exception 
	 */
	public static String paramsToString(String[] params, boolean check) throws Exception {
		StringBuilder str = new StringBuilder(100);
		int size = params.length;
		for (int i = 0; i < size; i++)
		{
			String param = params[i];
			// The empty check applies only when check is true, which getCache uses for names but
			// not for values.
			if (check && (null == param || param.length() == 0)) {
				throw new BaseException("STATIC_PARAM_LENGTH", null, "静态参数字段名不能为空");
			}
			str.append(param);
			// The comma goes only between elements: {"A","B","C"} gives "A,B,C", and an empty
			// array gives "".
			if (i + 1 != size)
			{
				str.append(",");
			}
		}
		return str.toString();
	}
	
}
