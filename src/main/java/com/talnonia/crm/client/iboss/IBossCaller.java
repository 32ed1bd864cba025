/*
 * Calls the IBOSS interface by posting a ServiceRequest to an address held in the BizEnv
 * configuration. callIBOSS reads and checks that address and the request, stamps the service name
 * into KIND_ID, then hands off to httpCall. httpCall takes both timeouts from the request head as
 * strings and posts to the address as given. An IOException is either thrown as a BaseException or
 * returned as HTTP-IO-ERR fields in the response head.
 */
package com.talnonia.crm.client.iboss;

import com.ailk.biz.BizEnv;
import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;
import com.wade.httprpc.client.apache.ApacheHttpConnectionFactory;
import com.wade.httprpc.client.conn.config.HttpConfigure;

import java.io.IOException;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CRM调IBOSS接口帮助类
 */
public final class IBossCaller {
	private static final Logger log = LoggerFactory.getLogger(IBossCaller.class);
	private static final ApacheHttpConnectionFactory factory = new ApacheHttpConnectionFactory();
	/**环境配置项中保存的key值*/
	private static final String bizEnvKey = "crm2iboss.http.addr";
	
    public static ServiceResponse httpCall(String httpServerAddr,String serviceName,ServiceRequest request,boolean iscatch) throws Exception{
    	ServiceResponse response = null;
    	
    	int connectTimeout = 2000;
    	try{
    		// The head value is parsed as a string. A missing or non-numeric value makes the read
    		// or parse throw, so the default is kept. For example, "3000" gives 3000, while "abc"
    		// gives 2000.
    		connectTimeout = Integer.parseInt(request.getHead().getString("HTTP_CONNECT_TIMEOUT"));
    	}catch(Exception e){
    		connectTimeout = 2000;
    	}
    	
    	int readTimeout = 10000;
    	try{
    		readTimeout = Integer.parseInt(request.getHead().getString("HTTP_READ_TIMEOUT"));
    	}catch(Exception e){
    		readTimeout = 10000;
    	}
    	
    	try{
	 		if(log.isDebugEnabled()){
	 			log.debug(String.format("发送HTTP请求%s,连接超时%dms,读取超时%dms", httpServerAddr, connectTimeout, readTimeout));
	 		}
	        // The service name is not appended to the address; it reaches IBOSS through the
	        // KIND_ID value that callIBOSS sets.
	        response = HttpConfigure.build(httpServerAddr)
	        		.setContentType("application/octet-stream")
									.setConnectTimeout(connectTimeout)
									.setSoTimeout(readTimeout + 1000)
	        						.setConnectionFactory(factory)
	        						.createConnection() 
	                                .post(request, ServiceResponse.class);
    	}catch(IOException e){
    		// Only wade.server.name is consulted, so the process name part of the message is empty
    		// when that property is unset.
    		String proc = System.getProperty("wade.server.name","");
    		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
    		String code = "HTTP-IO-ERR";
    		String info = String.format("HTTP网络异常,%s,%s.", proc, uuid);
         	log.error(info, e);
        	if(iscatch){
        		throw new BaseException(code, e);
        	}
        	
        	if(null == response){
        		response = new ServiceResponse();
        	}
        	
        	response.getHead().put("X_RESULTCODE", code);
        	response.getHead().put("X_RESULTINFO", info);
    	}
    	if(null == response){
    		response = new ServiceResponse();
    	}
    	return response;
    }
    
    /**
     * CRM调IBOSS接口
     * @param serviceName IBOSS接口名
     * @param request 请求对象，需要按照接口文档填写
     * @return
     * @throws Exception
     */
    public static ServiceResponse callIBOSS(String serviceName,ServiceRequest request) throws Exception{
    	String httpServerAddr = null;
    	
    	try{
    		// Any error reading the configuration becomes a BaseException coded with the key name.
    		httpServerAddr = BizEnv.getEnvString(bizEnvKey);
    	}catch (Exception e) {
    		throw new BaseException(bizEnvKey, null, "读取环境配置异常");
		}
    	// A null or empty configured address stops the call before any request is sent.
    	if(null == httpServerAddr || httpServerAddr.length() == 0){
    		throw new BaseException(bizEnvKey, null, "读取环境配置为空");
    	}
    	if(null == request){
    		throw new BaseException(serviceName, null, "IBOSS请求对象为空");
    	}
    	
    	log.debug("CRM调IBOSS接口，远程地址:{}，接口名:{}", new String[]{httpServerAddr,serviceName});
    	
    	// Replaces any KIND_ID the caller already set.
    	request.setValue("KIND_ID", serviceName); //重新设置KIND_ID
    	
    	// Passing false means network failures return a response with X_RESULTCODE HTTP-IO-ERR
    	// instead of throwing.
    	return httpCall(httpServerAddr, serviceName, request, false);
    }
    
    /**
     * Manual run that posts an empty request to a fixed gateway with iscatch true, so a network
     * failure throws.
     */
    public static void main(String[] args) throws Exception{
    	String serviceName = "BIP2B966_T2140966_0_0";
        ServiceRequest request = new ServiceRequest();
        
        String httpServerAddr = "http://iboss-gateway.example:5577/SerialReceiver";
        ServiceResponse response = httpCall(httpServerAddr, serviceName, request, true);
        
        System.out.println(response);
        
        String s = "098";
        System.out.println(StringUtils.isNumeric(s));
    }
}
