/*
 * Trace probe for a service call that can be marked as the main service. Logging builds one string
 * map of trace, timing and service fields and tags it with the mainservice flag. It hands the map
 * to MessageUtil.trace only when SystemUtil.isAutoTraceId returns false for the trace ID.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;
import com.wade.trace.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class TalnoniaServiceProbe extends AbstractProbe {

	private String serviceName;
	/** 是否主服务 */
	private boolean mainService=false;
	
	public boolean isMainService() {
		return mainService;
	}

	public void setMainService(boolean mainService) {
		this.mainService = mainService;
	}

	public void start() {
		super.start();
		super.setProbeType("service");
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void logging() {
		Map<String, String> logInfo = new HashMap();
		logInfo.put("probeType", "SRV");
		
		logInfo.put("id", getId());
		logInfo.put("parentId", getParentId());
		logInfo.put("traceId", getTraceId());

	
		// Host is fixed to the loopback address and appName is read from the wade.server.name
		// system property, since start looks up neither.
		logInfo.put("hostIp", "127.0.0.1");
		logInfo.put("appName", System.getProperty("wade.server.name"));
		logInfo.put("bizid", getBizId());
	
		logInfo.put("serviceName", getServiceName());
		
		logInfo.put("startTime", String.valueOf(getStartTime()));
		logInfo.put("endTime", String.valueOf(getEndTime()));
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("success", "success");
		logInfo.put("errMsg", "");
		logInfo.put("elapsedTime", String.valueOf(getCostTime()));

	
		logInfo.put("opCode", getOperId());
	
		logInfo.put("retCode", "0");
		logInfo.put("retMsg", "success");
		// Repeated keys here replace earlier values, so msgTime is this later timestamp.
		logInfo.put("errMsg", "");
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("serviceName", getServiceName());

		// Written as "true" or "false", and "false" unless setMainService(true) was called.
		logInfo.put("mainservice", String.valueOf(isMainService()));
		if (!SystemUtil.isAutoTraceId(getTraceId())) {
		MessageUtil.trace(logInfo);
		
		}
	}
}
