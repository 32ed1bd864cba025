// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.wade.httprpc.client.conn.config;

import com.wade.httprpc.client.apache.ApacheHttpConnectionFactory;

/**
 * HTTP 调用配置：地址、内容类型、超时和连接工厂
 */
public class HttpConfigure {
	private final String url;
	private String contentType;
	private int connectTimeout;
	private int soTimeout;
	private ApacheHttpConnectionFactory connectionFactory;

	private HttpConfigure(String url) {
		this.url = url;
	}

	public static HttpConfigure build(String url) {
		return new HttpConfigure(url);
	}

	public HttpConfigure setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public HttpConfigure setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public HttpConfigure setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpConfigure setConnectionFactory(ApacheHttpConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
		return this;
	}

	public ApacheHttpConnectionFactory.HttpConnection createConnection() {
		return connectionFactory.createConnection(url, contentType, connectTimeout, soTimeout);
	}
}
