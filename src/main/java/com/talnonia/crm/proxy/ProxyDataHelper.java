/*
 * Parses JSON array text from proxied requests into a list of string-keyed maps, using one shared
 * Jackson mapper.
 */
package com.talnonia.crm.proxy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * JSON代理的请求数据转换
 */
public final class ProxyDataHelper
{
	/**
	 * Shared by all calls and never reconfigured, so concurrent reads through it are fine.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * 请求的JSON数组转为Map列表
	 * 
	 * @param text JSON数组，每项为一个对象
	 * @return Map列表
	 * @throws Exception 不是JSON对象数组时
	 */
	public static List<Map<String, Object>> strToList(String text) throws Exception
	{
		// The anonymous TypeReference keeps the generic target type, so each array item becomes a
		// Map.
		return mapper.readValue(text, new TypeReference<List<Map<String, Object>>>() {});
	}
}
