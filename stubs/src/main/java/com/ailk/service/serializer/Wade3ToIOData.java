// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.ailk.service.serializer;

import com.ailk.common.data.IDataOutput;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把服务输出的头和数据写成给定字符集的 JSON 文本
 */
public class Wade3ToIOData {
	private static final ObjectMapper mapper = new ObjectMapper();

	private String charset = "UTF-8";

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public byte[] write(IDataOutput output) throws IOException {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("head", output.getHead());
		data.put("data", output.getData());
		return mapper.writeValueAsString(data).getBytes(charset);
	}
}
