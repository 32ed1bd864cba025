/*
 * The kinds of service. Each carries a description: transactional DB work, query only, or gateway
 * input conversion and filtering.
 */
package com.talnonia.crm.svf.annotation;

public enum ServiceType {
	TRANSACTION("事务型服务，会与DB的事务性操作"), 
	ACQUIRE("查询型服务，仅查询，无DB的事务操作"),
	GATEWAY("网关型服务，负责输入输入的转换与过滤");
	
	private final String value;
	
	ServiceType(String value){
		this.value =value;
	}

	public String getValue() {
		return value;
	}
	
	
}
