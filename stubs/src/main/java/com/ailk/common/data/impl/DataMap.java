// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.common.data.impl;

import com.ailk.common.data.IData;

import java.util.HashMap;

public class DataMap extends HashMap<String, Object> implements IData {
	private static final long serialVersionUID = 1L;

	@Override
	public String getString(String name) {
		Object value = get(name);
		return null == value ? null : value.toString();
	}

	@Override
	public String getString(String name, String defaultValue) {
		String value = getString(name);
		return null == value ? defaultValue : value;
	}

	@Override
	public int getInt(String name) {
		return Integer.parseInt(getString(name));
	}
}
