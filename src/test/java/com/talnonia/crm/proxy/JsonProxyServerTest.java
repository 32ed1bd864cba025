/*
 * Sends JSON requests over HTTP to the /jsonproxy servlet of the shared embedded web app, either
 * by GET with a URL-encoded data parameter or by POST with a GBK body. Replies are decoded as GBK
 * and parsed with Jackson. A request is a JSON array whose object names the service in
 * X_TRANS_CODE. A reply has a head holding the result code, X_RESULTINFO and X_EXCEPTION, and a
 * data part holding the service output.
 */
package com.talnonia.crm.proxy;

import static com.talnonia.crm.priv.PrivFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.data.IData;
import com.ailk.common.data.impl.DataMap;
import com.ailk.common.data.impl.DatasetList;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talnonia.crm.TestData;
import com.talnonia.crm.priv.PrivFixture;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JsonProxyServerTest {
	/**
	 * Used both to encode POST bodies and to decode every reply.
	 */
	private static final Charset GBK = Charset.forName("GBK");
	private static String url;

	/** 把请求字段原样放入应答的 ROW 和 ROWS */
	public static class EchoSV {
		/**
		 * ROW holds the single row and ROWS a one-element list containing the same row, so
		 * X_TRANS_DATA can pick either one.
		 */
		public ServiceResponse echo(ServiceRequest request) {
			IData row = new DataMap();
			row.put("NAME", request.getString("NAME"));
			ServiceResponse response = new ServiceResponse();
			response.setValue("ROW", row);
			response.setValue("ROWS", new DatasetList(row));
			return response;
		}

		/** 在请求中留下无法写出的对象 */
		public ServiceResponse keep(ServiceRequest request) {
			request.setValue("SESSION", new Object());
			return new ServiceResponse();
		}
	}

	@BeforeAll
	static void start() throws Exception {
		PrivFixture.load();
		TestData.clearPrivs(OPER);
		url = TestData.startWebApp() + "/jsonproxy";
	}

	private static JsonNode get(String json) throws Exception {
		// The JSON is URL-encoded as UTF-8 into the data query parameter.
		return send(HttpRequest.newBuilder(URI.create(url + "?data=" + URLEncoder.encode(json, StandardCharsets.UTF_8))));
	}

	private static JsonNode post(String json) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofByteArray(json.getBytes(GBK))));
	}

	private static JsonNode send(HttpRequest.Builder request) throws Exception {
		byte[] body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray()).body();
		// The reply bytes are decoded as GBK before parsing.
		return new ObjectMapper().readTree(new String(body, GBK));
	}

	@Test
	void getAndPostCallTheService() throws Exception {
		JsonNode answer = get("[{\"X_TRANS_CODE\":\"BC.IPrivCheckForWadeSV.check\",\"OPER_ID\":\"" + OPER + "\",\"PRIV_ID\":\"" + DOM1 + "\"}]");
		// On success, X_EXCEPTION in the data row is empty.
		assertEquals("0", answer.at("/head/X_RESULTCODE").asText());
		assertEquals("__true", answer.at("/data/0/RET").asText());
		assertEquals("22", answer.at("/data/0/RIGHT_CLASS").asText());
		assertEquals("", answer.at("/data/0/X_EXCEPTION").asText());

		answer = post("[{\"X_TRANS_CODE\":\"TEST.EchoSV.echo\",\"NAME\":\"张三\"}]");
		assertEquals("张三", answer.at("/data/0/ROW/NAME").asText());
	}

	@Test
	void textSurvivesAConfiguredCharsetOtherThanThePlatformOne() throws Exception {
		// The charset property is read by the proxy for its text encoding; the finally block
		// clears it so other tests use the default.
		System.setProperty("charset", "GBK");
		try {
			String json = "[{\"X_TRANS_CODE\":\"TEST.EchoSV.echo\",\"NAME\":\"张三\"}]";
			assertEquals("张三", post(json).at("/data/0/ROW/NAME").asText());
			assertEquals("张三", get(json).at("/data/0/ROW/NAME").asText());
		} finally {
			System.clearProperty("charset");
		}
	}

	@Test
	void transDataNamesTheEntryToReturnAlone() throws Exception {
		// X_TRANS_DATA names one response entry to return on its own. With ROWS, the list's rows
		// become the data; with ROW, the single row becomes data[0].
		JsonNode answer = post("[{\"X_TRANS_CODE\":\"TEST.EchoSV.echo\",\"X_TRANS_DATA\":\"ROWS\",\"NAME\":\"李四\"}]");
		assertEquals("李四", answer.at("/data/0/NAME").asText());
		answer = post("[{\"X_TRANS_CODE\":\"TEST.EchoSV.echo\",\"X_TRANS_DATA\":\"ROW\",\"NAME\":\"李四\"}]");
		assertEquals("李四", answer.at("/data/0/NAME").asText());
		// The head still reports "ok" when only one entry is returned.
		assertEquals("ok", answer.at("/head/X_RESULTINFO").asText());
	}

	@Test
	void errorsComeBackAsException() throws Exception {
		// Missing X_TRANS_CODE, a non-JSON body, a failing service, an unknown service, a GET with
		// no data and an unwritable reply each come back as a reply whose head carries
		// X_EXCEPTION.
		assertEquals("服务名不能为空", post("[{\"OPER_ID\":\"1\"}]").at("/head/X_EXCEPTION").asText());
		assertFalse(post("not json").at("/head/X_EXCEPTION").asText().isEmpty());
		JsonNode answer = post("[{\"X_TRANS_CODE\":\"BC.StaticParam.getList\",\"TABNAME\":\"BS_STATIC_DATA\"}]");
		assertEquals("静态参数标识不能为空", answer.at("/head/X_EXCEPTION").asText());
		// Request fields such as TABNAME are copied into the head of the error reply.
		assertEquals("BS_STATIC_DATA", answer.at("/head/TABNAME").asText());
		assertTrue(get("[{\"X_TRANS_CODE\":\"NO.SUCH.service\"}]").at("/head/X_EXCEPTION").asText().contains("未注册"));
		assertFalse(send(HttpRequest.newBuilder(URI.create(url))).at("/head/X_EXCEPTION").asText().isEmpty());
		answer = post("[{\"X_TRANS_CODE\":\"TEST.EchoSV.keep\"}]");
		assertTrue(answer.at("/head/X_EXCEPTION").asText().contains("java.lang.Object"));
	}
}
