/*
 * Servlet that turns a text request into a call to a named business service and writes the result
 * back as GBK-encoded Wade3 data. GET takes the text from the data parameter and POST from the
 * body. Both pass it to getHttpJson, which parses it with ProxyDataHelper, uses the first record
 * as both head and data of a ServiceRequest, and calls the service named by X_TRANS_CODE. Parse
 * and service failures come back as a normal response whose head carries X_EXCEPTION, not as an
 * HTTP error.
 */
package com.talnonia.crm.proxy;

import com.ailk.biz.client.BizServiceFactory;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.config.GlobalCfg;
import com.ailk.common.data.IData;
import com.ailk.common.data.IDataOutput;
import com.ailk.common.data.IDataset;
import com.ailk.common.data.impl.DataMap;
import com.ailk.common.data.impl.DataOutput;
import com.ailk.common.data.impl.DatasetList;
import com.ailk.service.serializer.Wade3ToIOData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonProxyServer extends HttpServlet
{
	private static final long serialVersionUID = 7597851086059803963L;
	private static final Logger log = LoggerFactory.getLogger(JsonProxyServer.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		if (log.isDebugEnabled())
			log.debug(">>>进入CsfJsonProxy Get");
		// The input stream is fetched only so that the finally block can close it.
		InputStream instream = request.getInputStream();
		String datastr = request.getParameter("data");
		try
		{
			// Encoding and decoding with the same configured charset leaves any text that charset
			// can represent unchanged; a missing parameter is passed on as null.
			getHttpJson(request, response, null == datastr ? null
					: new String(datastr.getBytes(GlobalCfg.getCharset()), GlobalCfg.getCharset()));
		}
		finally
		{
			if (null != instream)
			{
				instream.close();
			}
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		if (log.isDebugEnabled())
			log.debug(">>>进入CsfJsonProxy Post");
		InputStream instream = request.getInputStream();
		// The body is always decoded as GBK, and readLine drops line breaks, so a multi-line body
		// arrives joined into one line.
		BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "GBK"));
		StringBuilder sb = new StringBuilder();
		String line = "";
		while ((line = reader.readLine())!= null)
		{
			sb.append(line);
		}
		String datastr = sb.toString();
		try
		{
			getHttpJson(request, response, new String(datastr.getBytes(GlobalCfg.getCharset()), GlobalCfg.getCharset()));
		}
		finally
		{
			if (null != instream)
			{
				instream.close();
			}
		}
	}

	public void getHttpJson(HttpServletRequest request, HttpServletResponse response, String datajson)
			throws IOException
	{

		IData input = new DataMap();
		try
		{
			List<Map<String, Object>> transData = ProxyDataHelper.strToList(datajson);
			// Only the first parsed record is used; a null or empty list leaves input empty, which
			// then fails the service-name check below.
			if ((transData != null) && (transData.size() > 0))
				input.putAll(transData.get(0));
		}
		catch (Exception e)
		{
			byte[] bytes = writeError(input, e);
			write(response, bytes);
			return;
		}
		String svcName = (String) input.get("X_TRANS_CODE");
		if ((null == svcName) || ("".equals(svcName.trim())))
		{
			byte[] bytes = writeError(input, new Exception("服务名不能为空"));
			write(response, bytes);
			return;
		}
		String xTransData = (String) input.get("X_TRANS_DATA");
		ServiceRequest sreq = null;
		try
		{
			sreq = new ServiceRequest();
			sreq.setHead(input);
			sreq.setData(input);
			ServiceResponse srep = BizServiceFactory.call(svcName, sreq);
			IData output = srep.getBody();
			output.put("X_EXCEPTION", "");
			// X_TRANS_DATA names the entry of the response body to return alone
			Object obj = output.get(xTransData);
			// A dataset entry is written as is, and a single record is wrapped in a one-row list.
			// Anything else, including a missing entry, falls back to the whole body.
			if (null != obj)
			{
				if ((obj instanceof IDataset))
				{
					byte[] bytes = toWadeString(input, (IDataset) obj);
					write(response, bytes);
					return;
				}
				if ((obj instanceof IData))
				{
					byte[] bytes = toWadeString(input, (IData) obj);
					write(response, bytes);
					return;
				}

			}
			byte[] bytes = toWadeString(input, output);
			write(response, bytes);
		}
		catch (Exception e)
		{
			write(response, writeError(input, e));
			return;
		}

	}

	private static void write(HttpServletResponse response, byte[] bytes)
			throws IOException
	{
		// Buffer size and content length both equal the byte count. The bytes are decoded as GBK
		// and written through a GBK writer, so GBK output reaches the client byte for byte.
		response.setBufferSize(bytes.length);
		response.setContentType("binary/octet-stream");
		response.setContentLength(bytes.length);
		response.setCharacterEncoding("GBK");
		response.setHeader("Connection", "close");
		response.getWriter().write(new String(bytes, "GBK"));
	}

	/**
	 * If serializing fails, it retries once with an empty head, so only the exception message is
	 * sent; if the head was already empty, it returns null.
	 */
	private static byte[] writeError(IData input, Exception e)
	{
		try
		{
			Wade3ToIOData wade3io = new Wade3ToIOData();
			wade3io.setCharset("GBK");
			IDataOutput out = new DataOutput();
			out.getHead().putAll(input);
			out.getHead().put("X_EXCEPTION", e.getMessage());
			return wade3io.write(out);
		}
		catch (Exception e2)
		{
			log.error(e2.getMessage(), e2);
		}
		// 请求数据无法写出时，只返回异常信息
		return input.isEmpty() ? null : writeError(new DataMap(), e);
	}

	private static byte[] toWadeString(IData input, IData output)
			throws IOException
	{
		Wade3ToIOData wade3io = new Wade3ToIOData();
		wade3io.setCharset("GBK");
		IDataset ds = new DatasetList();
		ds.add(output);
		IDataOutput out = new DataOutput(input, ds);
		// The head sent back reports result code 0 and result info ok.
		input.put("X_RESULTCODE", "0");
		input.put("X_RESULTINFO", "ok");
		return wade3io.write(out);
	}

	private static byte[] toWadeString(IData input, IDataset output)
			throws IOException
	{
		Wade3ToIOData wade3io = new Wade3ToIOData();
		wade3io.setCharset("GBK");
		IDataOutput out = new DataOutput(input, output);
		input.put("X_RESULTCODE", "0");
		input.put("X_RESULTINFO", "ok");
		return wade3io.write(out);
	}

}
