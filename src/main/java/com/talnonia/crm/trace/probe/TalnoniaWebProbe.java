/*
 * Trace probe for a web request that records the server name and IP on start and takes session,
 * client IP, URL, menu ID and an extension map through setters. Logging builds one string map of
 * these fields with fixed success values. It then adds any extension entries whose keys are not
 * already used and sends the map to MessageUtil.trace.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;
import com.wade.trace.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class TalnoniaWebProbe extends AbstractProbe {

	private String sessionId;
	private String clientIp;
	private String ip;
	private String serverName;
	private String url;
	private String menuid;
	private Map<String, String> ext;

	/**
	 * serverName is read before ip because the IP lookup is keyed on the server name.
	 */
	public void start() {
		super.start();
		super.setProbeType("web");
		this.serverName = SystemUtil.getServerName();
		this.ip = SystemUtil.getIp(this.serverName);
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getIp() {
		return this.ip;
	}

	public String getServerName() {
		return this.serverName;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMenuid() {
		return this.menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public Map<String, String> getExt() {
		return this.ext;
	}

	public void setExt(Map<String, String> ext) {
		this.ext = ext;
	}

	public void logging() {
		Map<String, String> logInfo = new HashMap();
		logInfo.put("probeType", "WEB");
		logInfo.put("id", getId());
		logInfo.put("parentId", getParentId());
		logInfo.put("traceId", getTraceId());
		logInfo.put("hostIp", "127.0.0.1");
		logInfo.put("appName", getServerName());
		logInfo.put("bizid", getBizId());
		logInfo.put("serviceName", "");
		logInfo.put("startTime", String.valueOf(getStartTime()));
		logInfo.put("endTime", String.valueOf(getEndTime()));
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("success", "success");
		logInfo.put("errMsg", "");
		logInfo.put("elapsedTime", String.valueOf(getCostTime()));

		logInfo.put("url", getUrl());
		logInfo.put("clientIp", getClientIp());
		logInfo.put("opId", getOperId());
		// sn comes from the SN entry of ext, or is null when no ext map was set.
		logInfo.put("sn", null != getExt() ? getExt().get("SN") : null);
		logInfo.put("menuId", getMenuid());
		logInfo.put("sessionid", getSessionId());
		logInfo.put("sample", "1");

		// Replaces the loopback hostIp put earlier with the IP found at start.
		logInfo.put("hostIp", getIp());

		logInfo.put("menuId", getMenuid());

		logInfo.put("opCode", getOperId());
		logInfo.put("retCode", "0");
		logInfo.put("retMsg", "success");
		logInfo.put("errMsg", "");
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));

		// Extension entries only fill gaps: for example, an ext holding SN and url adds SN as its
		// own key but leaves url as set from getUrl.
		if (null != getExt()) {
			for (Map.Entry<String, String> item : getExt().entrySet()) {
				String key = item.getKey();
				if (!logInfo.containsKey(key)) {
					logInfo.put(key, item.getValue());
				}
			}
		}
		MessageUtil.trace(logInfo);
	}
}
