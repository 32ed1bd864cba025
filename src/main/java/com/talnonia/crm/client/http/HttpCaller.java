/*
 * Sends a ServiceRequest over HTTP and returns the decoded ServiceResponse, or posts a raw string
 * to an external address and returns the text reply. Both methods use one shared connection
 * factory. They build a per-call configuration with content type and timeouts, then post. When a
 * call fails, both log a message built from the server process name and a random id. httpCall
 * either rethrows the error or writes it into the response head, so the caller gets a response
 * with result fields instead of an exception. outerHttpCall always rethrows.
 */
package com.talnonia.crm.client.http;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;
import com.wade.httprpc.client.apache.ApacheHttpConnectionFactory;
import com.wade.httprpc.client.conn.config.HttpConfigure;

import java.io.IOException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP请求帮助类
 */
public final class HttpCaller {
	private static final Logger log = LoggerFactory.getLogger(HttpCaller.class);
	/**
	 * Created once and passed to every connection built by either method.
	 */
	private static final ApacheHttpConnectionFactory factory = new ApacheHttpConnectionFactory();
	
    public static ServiceResponse httpCall(String httpServerAddr,String serviceName,ServiceRequest request,boolean iscatch) throws BaseException{
    	ServiceResponse response = null;
    	
    	int connectTimeout = 2000;
    	try{
    		// Any failure while reading the head value falls back to the default. This covers a
    		// missing key, a bad value or a null request.
    		connectTimeout = request.getHead().getInt("HTTP_CONNECT_TIMEOUT");
    	}catch(Exception e){
    		connectTimeout = 2000;
    	}
    	
    	int readTimeout = 10000;
    	try{
    		readTimeout = request.getHead().getInt("HTTP_READ_TIMEOUT");
    	}catch(Exception e){
    		readTimeout = 10000;
    	}
    	
    	try{
	 		if(log.isDebugEnabled()){
	 			log.debug(String.format("发送HTTP请求%s,连接超时%dms,读取超时%dms", httpServerAddr, connectTimeout, readTimeout));
	 		}
	        // The target URL is the address, a slash and the service name. For example, "base" and
	        // "QueryX" give "base/QueryX".
	        response = HttpConfigure.build(httpServerAddr + "/" + serviceName)
	        		.setContentType("application/octet-stream")
									.setConnectTimeout(connectTimeout)
									.setSoTimeout(readTimeout + 1000)
	        						.setConnectionFactory(factory)
	        						.createConnection() 
	                                .post(request, ServiceResponse.class);
    	}catch(IOException e){
 	 		// The process name comes from wade.server.name, then appframe.server.name, and finally
 	 		// the literal "proc" if neither is set.
 	 		String proc = System.getProperty("wade.server.name","");
 	 		if(proc.length() == 0)
 	 			proc = System.getProperty("appframe.server.name","proc");
    		// A 32-character dashless UUID appears in both the log entry and the returned info, so
    		// a reported error can be matched to its logged stack trace.
    		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
    		String code = "HTTP-IO-ERR";
    		String info = String.format("HTTP网络异常,%s,%s.", proc, uuid);
         	log.error(info, e);
        	// With iscatch true, the failure reaches the caller as a BaseException coded
        	// HTTP-IO-ERR. Otherwise it is reported through the response head.
        	if(iscatch){
        		throw new BaseException(code, e);
        	}
        	
        	// When post throws, response was never assigned, so a new one is created to carry the
        	// error code and info.
        	if(null == response){
        		response = new ServiceResponse();
        	}
        	
        	response.getHead().put("X_RESULTCODE", code);
        	response.getHead().put("X_RESULTINFO", info);
    	}
    	// Only IOException is handled above; other exceptions propagate. This check still ensures
    	// a null result from post comes back as an empty response rather than null.
    	if(null == response){
    		response = new ServiceResponse();
    	}
    	return response;
    }
    
    /**
     * 调用外部http接口
     * @param httpServerAddr
     * @param request
     * @param connectTimeout
     * @param socketTimeout
     * @return
     * @throws Exception
     */
    public static String outerHttpCall(String httpServerAddr,String request,int connectTimeout,int socketTimeout) throws Exception{
    	String response = null;
    	
    	// Zero or negative timeouts take the defaults. For example, 0 becomes 2000 ms for connect
    	// and -1 becomes 10000 ms for socket.
    	if (connectTimeout <= 0) {connectTimeout = 2000;}
    	if (socketTimeout <= 0) {socketTimeout = 10000;}

    	try{
          if(log.isDebugEnabled()){
  			log.debug(String.format("发送HTTP请求%s,连接超时%dms,读取超时%dms", httpServerAddr, connectTimeout, socketTimeout));
  		  }
    	   
          // The address is used unchanged, and the socket timeout is applied exactly as given,
          // with no extra second added.
          response =  HttpConfigure.build(httpServerAddr)
                                   .setContentType("text/text")
                                   .setConnectTimeout(connectTimeout)
                                   .setSoTimeout(socketTimeout)
                                   .setConnectionFactory(factory)
                                   .createConnection() 
                                   .post(request, String.class);
    	}catch(Exception e){
    		String proc = System.getProperty("wade.server.name","");
    		if(proc.length() == 0)
    			proc = System.getProperty("appframe.server.name","proc");
    		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
    		String info = String.format("HTTP网络异常,%s,%s.", proc, uuid);
         	log.error(info, e);
        	throw new Exception(info, e);
    	}
    	return response;
    }
    
    
    /**
     * Manual run that posts a fixed form-style reqParam payload with a 1000 ms connect and 10000
     * ms socket timeout, then prints the reply.
     */
    public static void main(String[] args) throws Exception{
        String httpServerAddr = "http://encrypt-engine.example:20001/crmEncryptEngine/servlet/ServletForHttp?";
        String request = "reqParam="
        		+ "{\"busiCode\":\"REALITY_VERIFY\",\"reqInfo\":\"37aece0a5ad6c8bb63154630a92222d560fe30aa47b7f3837d5c8f109623a45258f5d6efaed87f621ec07b87ff93404dec4c487f0e352b404994f10fa043bbad0b0e251556430961bebc108a75b279f3829971664ed6089df986627214b5611d7e06220e9ca18bd285f84f48bbfa43dcc2d9f0febe783fe0b4f01493c21bf1a8921dd72907e27e3a42cb5501f1693b98ee3356aacafdc79cc065b4a1de22f25508f24603951b34bb94260feaea4cdc63b4d450adf2aa89888185fbe694cc7500c01bd2698f751d427e80c1fcd64174937dfe05704761f9d3804945c5197e0a0124c97c0fd0656b74325dd4bcb6fc166eba9178aeddc6a0ae9fef5f4224424325a2ee7a13b1ae9d42091fd5838f0ed188d18f5e23f6deb4253c2535369cc5f813a3c02cc8ba5256d0fa7af13b46549de839c088e1fe33f25a53862d18a27f75366466e2d8cfdbb98d628abc5401d3bc803477661a8239586287839d7163b19bf400455c5e9d4820dbc35d1ede2be7a946887e911c678c1ca795c8b9ce9b89d77b656e1b2c5a569407591d40bde5d88cd40299bf13d89af49aa25c27af632816b8b3953e02f0a611b12fbebf0a8af28ab27ca488f9010a831827304c8999412bfc2a26137be55094cd632062a7dd578c850f4328f89542b97d42f6f9e9282e6b120f52fb5d5c88a31ea16f4664f470b8f94b209e618cca80d05eda82b7c06da695\",\"sourceCode\":\"991\",\"targetCode\":\"1085\",\"transactionID\":\"99120160921112204000705\",\"version\":\"1.0\"}";
        
        String response = outerHttpCall(httpServerAddr,request,1000, 10000);
        System.out.println(response);
    }
}
