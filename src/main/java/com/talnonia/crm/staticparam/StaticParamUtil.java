package com.talnonia.crm.staticparam;

import com.ailk.common.config.GlobalCfg;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataset;
import com.ailk.common.data.impl.DataMap;
import com.ailk.common.data.impl.DatasetList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookups on BS_STATIC_DATA and BS_PARA_DETAIL. Every helper filters on STATE "U" and goes through
 * StaticParamLoader.
 */
public class StaticParamUtil
{
	/**
	 * Read once at class load. Falls back to "param" when the property is absent.
	 */
	private static final String STATIC_DATASOURCE_NAME	= GlobalCfg.getProperty("static.datasource.name", "param");
	private static final String BS_STATIC_DATA		= "BS_STATIC_DATA";
	private static final String BS_PARA_DETAIL		= "BS_PARA_DETAIL";
	/**
	 * 静态参数查询 
	 * @param codeType  代码分类标识
	 * @param codeValue 代码值标识
	 * @return
	 * @throws Exception
	 */
	public static String getStaticValue(String codeType, String codeValue) throws Exception
	{
		return getStaticValue(codeType, codeValue, null);
	}
	
	/**
	 * 静态参数查询 
	 * @param codeType 代码分类标识
	 * @param codeValue 代码值标识
	 * @param defaultValue 默认值
	 * @return
	 * @throws Exception
	 */
	public static String getStaticValue(String codeType, String codeValue, String defaultValue) throws Exception
	{
		String[] cols = {"CODE_NAME"}; 
		String[] keys = {"CODE_TYPE", "CODE_VALUE", "STATE"};
		String[] values = { codeType, codeValue, "U"};
		String orderCol = "SORT_ID";
		Map<String, String> data = getMap(STATIC_DATASOURCE_NAME, BS_STATIC_DATA, cols, keys, values, orderCol, true);
		// getMap never returns null. With no matching row it gives an empty map, so the CODE_NAME
		// check below supplies defaultValue.
		if (null == data)
		{
			return defaultValue;
		}

		String value = data.get("CODE_NAME");

		if (null == value || value.length() == 0)
		{
			return defaultValue;
		}
		
		return value;		
	}
	
	/**
	 * 查询单条静态参数
	 * @param codeType
	 * @param codeValue
	 * @return
	 * @throws Exception 
	 */
	public static IData getStaticData(String codeType, String codeValue) throws Exception
	{
		String[] cols = { "CODE_TYPE", "CODE_VALUE", "CODE_NAME", "CODE_DESC", "SORT_ID", "STATE" };
		String[] keys = { "CODE_TYPE", "CODE_VALUE", "STATE" };
		String[] values = { codeType, codeValue, "U" };
		String orderCol = "SORT_ID";
		Map<String, String> data = getMap(STATIC_DATASOURCE_NAME, BS_STATIC_DATA, cols, keys, values, orderCol, true);
		// With no matching row getMap returns an empty map, so this yields an empty DataMap.
		if (null == data)
		{
			return new DataMap();
		}
		IData dm = new DataMap();
		dm.putAll(data);
		return dm;
	}
	
	/**
	 * 查询整个静态参数项
	 * @param codeType
	 * @return
	 * @throws Exception
	 */
	public static IDataset getStaticList(String codeType) throws Exception
	{
		String[] cols = { "CODE_TYPE", "CODE_VALUE", "CODE_NAME", "CODE_DESC", "SORT_ID", "STATE" };
		String[] keys = { "CODE_TYPE", "STATE" };
		String[] values = { codeType, "U" };
		String orderCol = "SORT_ID";
		List<Map<String, String>> data = getList(STATIC_DATASOURCE_NAME, BS_STATIC_DATA, cols, keys, values, orderCol, true);
		// getList returns whatever the service puts under RES, so null is turned into an empty
		// dataset here.
		if (null == data)
		{
			return new DatasetList();
		}
		IDataset ds = new DatasetList();
		for (Map<String, String> map : data)
		{
			IData dm = new DataMap();
			dm.putAll(map);
			ds.add(dm);
		}
		return ds;
	}
	
	/**
	 * 查询单条或多条静态参数
	 * @param codeType
	 * @return
	 * @throws Exception 
	 */
	public static List<Map<String, String>> getStaticDatas(String codeType) throws Exception
	{
		String[] cols = { "CODE_TYPE", "CODE_VALUE", "CODE_NAME", "CODE_DESC", "SORT_ID", "STATE" };
		String[] keys = { "CODE_TYPE", "STATE" };
		String[] values = { codeType, "U" };
		String orderCol = "SORT_ID";
		List<Map<String, String>> data = getList(STATIC_DATASOURCE_NAME, BS_STATIC_DATA, cols, keys, values, orderCol, true);
		if (null == data)
		{
			return new ArrayList<Map<String, String>>();
		}
		return data;
	}
	
	/**
	 * 取详表中的一条配置数据
	 * @param regionId
	 * @param paraCode
	 * @param paraType
	 * @return
	 * @throws Exception 
	 */
	public static IData getParaDetail(String regionId, String paraCode, String paraType) throws Exception
	{
		String[] cols = { "REGION_ID", "PARA_TYPE", "PARA_CODE", "PARA_NAME", "PARA1", "PARA2", "PARA3", "PARA4", "PARA5", "PARA_DESC", "STATE", "OP_ID", "STATE_DATE" };
		String[] keys = { "REGION_ID", "PARA_TYPE", "PARA_CODE", "STATE" };
		// Values must follow the order of keys, which is regionId, paraType, paraCode, not the
		// parameter order.
		String[] values = { regionId, paraType, paraCode, "U" };
		// Ordering by REGION_ID decides which row getMap keeps when several match.
		String orderCol = "REGION_ID";
		Map<String, String> data = getMap(STATIC_DATASOURCE_NAME, BS_PARA_DETAIL, cols, keys, values, orderCol, true);
		if (null == data)
		{
			return new DataMap();
		}
		IData value = new DataMap();
		value.putAll(data);
		return value;
	}
	
	/**
	 * 取详表中的配置数据项
	 * @param regionId
	 * @param paraCode
	 * @param paraType
	 * @return
	 * @throws Exception 
	 */
	public static IDataset getParaDetailList(String regionId, String paraCode, String paraType) throws Exception
	{
		String[] cols = { "REGION_ID", "PARA_TYPE", "PARA_CODE", "PARA_NAME", "PARA1", "PARA2", "PARA3", "PARA4", "PARA5", "PARA_DESC", "STATE", "OP_ID", "STATE_DATE" };
		String[] keys = { "REGION_ID", "PARA_TYPE", "PARA_CODE", "STATE" };
		// Same key order as in getParaDetail: regionId, paraType, paraCode.
		String[] values = { regionId, paraType, paraCode, "U" };
		String orderCol = "REGION_ID";
		List<Map<String, String>> data = getList(STATIC_DATASOURCE_NAME, BS_PARA_DETAIL, cols, keys, values, orderCol, true);
		if (null == data)
		{
			data = new ArrayList<Map<String, String>>();
		}
		IDataset value = new DatasetList();
		for (Map<String, String> map : data)
		{
			IData dm = new DataMap();
			dm.putAll(map);
			value.add(dm);
		}
		return value;
	}

	/**
	 * 代码表通用缓存
	 * @param tabName	表名 
	 * @param cols		查询字段
	 * @param keys		键字段
	 * @param values	键字段值
	 * @param orderCol	排序字段
	 * @param asc		是否升序
	 * @return 一条记录对应map键值为该记录的字段名
	 * @throws Exception
	 */
	public static List<Map<String, String>> getList(String dataSource, String tabName, String[] cols, String[] keys, String[] values, String orderCol, boolean asc) throws Exception
	{
		// "LIST" and "MAP" are sent to the service and are part of the cache key, so the two forms
		// are cached apart.
		return StaticParamLoader.getCache("LIST", dataSource, tabName, cols, keys, values, orderCol, asc);
	}
	
	/**
	 * 代码表通用缓存
	 * @param tabName	表名 
	 * @param cols		查询字段
	 * @param keys		键字段
	 * @param values	键字段值
	 * @param orderCol	排序字段
	 * @param asc		是否升序
	 * @return 一条记录的map，键值为该记录的字段
	 * @throws Exception
	 */
	public static Map<String, String> getMap(String dataSource, String tabName, String[] cols, String[] keys, String[] values, String orderCol, boolean asc) throws Exception
	{
		// Only the first row is kept, so orderCol and asc decide which one wins when several
		// match.
		List<Map<String, String>> list = StaticParamLoader.getCache("MAP", dataSource, tabName, cols, keys, values, orderCol, asc);
		if(null != list && !list.isEmpty())
		{
			Map<String, String> map = list.get(0);
			// A null first element also becomes an empty map, so callers never receive null.
			if (null == map)
			{
				return new HashMap<String, String>();
			}
			
			return map;
		}
		else
		{
			return new HashMap<String, String>();
		}
	}
	
	/**
	 * 代码表单结果通用接口1
	 * @param dataSource	数据源
	 * @param tableName		表名
	 * @param col			查询字段
	 * @param key			键字段
	 * @param value			键字段值
	 * @return 返回结果字段值
	 * @throws Exception 
	 */
	public static String getValue(String dataSource, String tableName, String col, String key, String value) throws Exception
	{
		// The empty string survives only for a null map, which getMap never returns. With no row
		// or no such column the result is null.
		String retValue = "";
		// A null orderCol is passed on unchanged and shows as "ORDER:null" in the cache key.
		Map<String, String> map = getMap(dataSource, tableName, new String[]{col}, new String[]{key}, new String[]{value},null,true);
		if (null != map )
		{
			retValue = map.get(col);
		}
		return retValue;
	}
	
	/**
	 * 代码表单结果通用接口2
	 * @param dataSource	数据源
	 * @param tableName		表名
	 * @param col			查询字段
	 * @param key			键字段
	 * @param value			键字段值
	 * @param orderCol		排序字段
	 * @param asc			排序顺序，true升序，false降序
	 * @throws Exception 
	 */
	public static String getValue(String dataSource, String tableName, String col, String key, String value, String orderCol, boolean asc) throws Exception
	{
		String retValue = "";
		Map<String, String> map = getMap(dataSource, tableName, new String[]{col}, new String[]{key}, new String[]{value}, orderCol, asc);
		if (null != map )
		{
			retValue = map.get(col);
		}
		return retValue;
	}
	
	/**
	 * 代码表单结果通用接口3
	 * @param dataSource	数据源
	 * @param tableName		表名
	 * @param col			查询字段
	 * @param keys			键字段
	 * @param values		键字段值
	 * @param orderCol		排序字段
	 * @param asc			排序顺序，true升序，false降序
	 * @throws Exception 
	 */
	public static String getValue(String dataSource, String tableName, String col, String[] keys, String[] values, String orderCol, boolean asc) throws Exception
	{
		String retValue = "";
		// keys and values must have equal, non-zero length or the loader throws.
		Map<String, String> map = getMap(dataSource, tableName, new String[]{col}, keys, values, orderCol, asc);
		if (null != map)
		{
			retValue = map.get(col);
		}
		return retValue;
	}
	
	/**
	 * 代码表单结果通用接口4
	 * @param dataSource	数据源
	 * @param tableName		表名
	 * @param col			查询字段
	 * @param keys			键字段
	 * @param values		键字段值
	 * @param orderCol		排序字段，升序
	 * @throws Exception 
	 */
	public static String getValue(String dataSource, String tableName, String col, String[] keys, String[] values, String orderCol) throws Exception
	{
		String retValue = "";
		Map<String, String> map = getMap(dataSource, tableName, new String[]{col}, keys, values, orderCol, true);
		if (null != map)
		{
			retValue = map.get(col);
		}
		return retValue;
	}
	
	/**
	 * 代码表单结果通用接口5
	 * @param dataSource	数据源
	 * @param tableName		表名
	 * @param col			查询字段
	 * @param keys			键字段
	 * @param values		键字段值
	 * @throws Exception 
	 */
	public static String getValue(String dataSource, String tableName, String col, String[] keys, String[] values) throws Exception
	{
		String retValue = "";
		// No order column is given, so which row comes first is up to the service.
		Map<String, String> map = getMap(dataSource, tableName, new String[]{col}, keys, values, null, true);
		if (null != map)
		{
			retValue = map.get(col);
		}
		return retValue;
	}
}
