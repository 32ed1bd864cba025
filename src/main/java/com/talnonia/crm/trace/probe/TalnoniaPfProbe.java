/*
 * Trace probe for the pf tier: start records the server name and the IP looked up for it. Logging
 * packs timing, operator, service and host fields into one string map for MessageUtil.trace. The
 * IP and server name setters can override the values taken at start.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;
import com.wade.trace.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class TalnoniaPfProbe extends AbstractProbe {
	private String ip;
	private String serverName;

	private String serviceName;

	/**
	 * The IP lookup depends on serverName, so these two assignments must stay in this order.
	 */
	public void start() {
		super.start();
		super.setProbeType("pf");

		this.serverName = SystemUtil.getServerName();
		this.ip = SystemUtil.getIp(this.serverName);
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void logging() {
		Map<String, String> logInfo = new HashMap();
		logInfo.put("probeType", "PF");
		logInfo.put("id", getId());
		logInfo.put("parentId", getParentId());
		logInfo.put("traceId", getTraceId());
		logInfo.put("opId", getOperId());
		logInfo.put("startTime", String.valueOf(getStartTime()));
		logInfo.put("endTime", String.valueOf(getEndTime()));
		logInfo.put("elapsedTime", String.valueOf(getCostTime()));
		// success follows isSuccess as "true" or "false"; retCode and retMsg are fixed regardless
		// of that flag.
		logInfo.put("success", String.valueOf(isSuccess()));

		logInfo.put("opCode", getOperId());
		logInfo.put("retCode", "0");
		logInfo.put("retMsg", "success");
		logInfo.put("errMsg", "");
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("serviceName", getServiceName());
		logInfo.put("appName", getServerName());

		logInfo.put("hostIp", getIp());

		MessageUtil.trace(logInfo);
	}
}
