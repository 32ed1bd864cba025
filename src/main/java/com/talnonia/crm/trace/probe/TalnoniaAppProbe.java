/*
 * Trace probe for the application tier that records its server name and host IP when started. On
 * logging, it sends one flat string map of timing and identity fields to MessageUtil.trace.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;
import com.wade.trace.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class TalnoniaAppProbe extends AbstractProbe {
	private String ip;
	private String serverName;
	private Map<String, String> ext;

	/**
	 * Order matters: the server name is looked up first because the IP lookup is keyed on it.
	 */
	public void start() {
		super.start();
		super.setProbeType("app");
		this.serverName = SystemUtil.getServerName();
		this.ip = SystemUtil.getIp(this.serverName);
	}

	public String getIp() {
		return this.ip;
	}

	public String getServerName() {
		return this.serverName;
	}

	public Map<String, String> getExt() {
		return this.ext;
	}

	public void setExt(Map<String, String> ext) {
		this.ext = ext;
	}

	/**
	 * ext must be set beforehand, since MAIN_SERVICE_NAME is read from it without a null check;
	 * success and errMsg are fixed values.
	 */
	public void logging() {
		Map<String, String> logInfo = new HashMap();
		logInfo.put("probeType", "APP");
		logInfo.put("id", getId());
		logInfo.put("parentId", getParentId());
		logInfo.put("traceId", getTraceId());
		logInfo.put("hostIp", getIp());
		logInfo.put("appName", getServerName());
		logInfo.put("bizid", getBizId());
		logInfo.put("serviceName", "");
		logInfo.put("startTime", String.valueOf(getStartTime()));
		logInfo.put("endTime", String.valueOf(getEndTime()));
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("success", "success");
		logInfo.put("errMsg", "");
		logInfo.put("elapsedTime", String.valueOf(getCostTime()));
		logInfo.put("mainServiceName", getExt().get("MAIN_SERVICE_NAME"));

		MessageUtil.trace(logInfo);
	}
}
