// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.biz.bean;

import com.ailk.database.orm.bo.BOEntity;

/**
 * 业务对象 DAO 基类
 */
public class BizEntityDAO<T extends BOEntity> {
	private String dataSourceName;

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
