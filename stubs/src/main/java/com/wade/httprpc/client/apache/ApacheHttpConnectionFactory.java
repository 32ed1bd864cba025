// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.wade.httprpc.client.apache;

import com.ailk.common.config.GlobalCfg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 基于 Apache HttpClient 的 HTTP 连接工厂
 */
public class ApacheHttpConnectionFactory {
	private final CloseableHttpClient client = HttpClients.createDefault();

	public HttpConnection createConnection(String url, String contentType, int connectTimeout, int soTimeout) {
		return new HttpConnection(url, contentType, connectTimeout, soTimeout);
	}

	/**
	 * 一次 POST 调用：字符串按文本收发，其他对象按 Java 序列化收发
	 */
	public class HttpConnection {
		private final HttpPost post;
		private final String contentType;

		private HttpConnection(String url, String contentType, int connectTimeout, int soTimeout) {
			this.post = new HttpPost(url);
			this.contentType = contentType;
			post.setConfig(RequestConfig.custom().setConnectTimeout(connectTimeout).setSocketTimeout(soTimeout).build());
		}

		@SuppressWarnings("unchecked")
		public <T> T post(Object body, Class<T> type) throws IOException {
			if (body instanceof String) {
				post.setEntity(new StringEntity((String) body, ContentType.create(contentType, GlobalCfg.getCharset())));
			} else {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(body);
				}
				post.setEntity(new ByteArrayEntity(bytes.toByteArray(), ContentType.create(contentType)));
			}
			try (CloseableHttpResponse response = client.execute(post)) {
				int status = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				if (status < 200 || status >= 300) {
					EntityUtils.consumeQuietly(entity);
					throw new IOException("HTTP " + status + " " + post.getURI());
				}
				if (String.class == type) {
					return (T) EntityUtils.toString(entity, GlobalCfg.getCharset());
				}
				try (ObjectInputStream in = new ObjectInputStream(entity.getContent())) {
					return type.cast(in.readObject());
				} catch (ClassNotFoundException e) {
					throw new IOException(e);
				}
			}
		}
	}
}
