// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 数据对象，键为字符串的 Map
 */
public interface IData extends Map<String, Object>, Serializable {

	public String getString(String name);

	public String getString(String name, String defaultValue);

	/**
	 * @throws NumberFormatException 值不存在或不是数字
	 */
	public int getInt(String name);
}
