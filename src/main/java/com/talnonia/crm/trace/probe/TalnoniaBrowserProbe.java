/*
 * Trace probe for browser-side timings, whose start and end times arrive as strings through
 * setters rather than from the probe's own clock. Logging turns them into an elapsed time and
 * sends one string map to MessageUtil.trace, filling page-level fields with fixed values or with
 * the start time.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;

import java.util.HashMap;
import java.util.Map;

public class TalnoniaBrowserProbe extends AbstractProbe {

	/** 状态码 */
	private String statuscode;
	/** 开始时间 */
	private String starttime;
	/** 结束时间 */
	private String endtime;
	/** IE版本 */
	private String ieVer;
	
	/**
	 * The probe type is set at construction, since this class does not override start.
	 */
	public TalnoniaBrowserProbe() {
		super();
		setProbeType("browser");
	}
	
	
	public String getStatuscode() {
		return statuscode;
	}
	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getIeVer() {
		return ieVer;
	}
	public void setIeVer(String ieVer) {
		this.ieVer = ieVer;
	}


	/**
	 * Both time strings must hold whole numbers, or Long.parseLong throws NumberFormatException;
	 * for example, start 1000 and end 1250 give an elapsed time of 250.
	 */
	public void logging() {
		long costtime = Long.parseLong(this.getEndtime())-Long.parseLong(this.getStarttime());
		Map<String, String> logInfo = new HashMap<String, String>();
		logInfo.put("probeType", "BROWSER");
		// MAIN PROBE COLUMNS
		logInfo.put("id", getId());
		logInfo.put("parentId", getParentId());
		logInfo.put("traceId", getTraceId());

		// Host IP and the client IP below are fixed to the loopback address, and appName comes
		// from the wade.server.name system property.
		logInfo.put("hostIp", "127.0.0.1");
		logInfo.put("appName", System.getProperty("wade.server.name"));
		logInfo.put("bizid", this.getBizId());
		// 服务名
		logInfo.put("serviceName", "");
		logInfo.put(
				"startTime",
				this.getStarttime());
		logInfo.put(
				"endTime",
				this.getEndtime());
		logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
		logInfo.put("success", "success");
		logInfo.put("errMsg", "");
		logInfo.put("elapsedTime", String.valueOf(costtime));

		// 菜单打开时间, 同加载时间
		logInfo.put("menuOpenTime", this.getStarttime());

		// 提交业务时间, 未知, 暂填写", 同加载时间
		logInfo.put("commitBizTime", this.getStarttime());

		// 业务完成时间, 同加载时间
		logInfo.put("bizEndTime", this.getStarttime());

		// 连跳次数, 固定为1
		logInfo.put("jumpNum", "1");

		// 连跳耗时, 固定为1
		logInfo.put("jumpElapsedTime", "1");

		// 受理流水号
		logInfo.put("sn", "");

		// opCode and opId both carry the operator ID.
		logInfo.put("opCode", this.getOperId());
		logInfo.put("opId", this.getOperId());

		// 菜单id
		logInfo.put("menuId", "");

		// 客户端ip
		logInfo.put("clientIp", "127.0.0.1");

		// 抽样率
		logInfo.put("sample", "1");

		// 返回码
		logInfo.put("retCode", "0");

		// 返回消息
		logInfo.put("retMsg", "success");

		//状态吗
		logInfo.put("statuscode", getStatuscode());
		// 传递日志
		MessageUtil.trace(logInfo);

	}
}
