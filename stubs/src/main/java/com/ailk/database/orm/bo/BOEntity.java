// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.database.orm.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务对象：属性及其备份的原始值
 */
public class BOEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> properties = new HashMap<String, Object>();
	private Map<String, Object> original;

	public void initProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object get(String name) {
		return properties.get(name);
	}

	/**
	 * @param backup true 时把当前属性备份为原始值
	 */
	public void backup(boolean backup) {
		original = backup ? new HashMap<String, Object>(properties) : null;
	}
}
