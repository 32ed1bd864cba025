// WADE 框架替身（stand-in for the WADE framework）：只含本项目调用的成员。
package com.wade.trace.probe;

import com.wade.trace.util.SystemUtil;

import java.util.UUID;

/**
 * 跟踪探针：标识、起止时间与结果
 */
public abstract class AbstractProbe {
	private String id;
	private String parentId;
	private String traceId;
	private String bizId;
	private String operId;
	private String probeType;
	private long startTime;
	private long endTime;
	private boolean success = true;

	/**
	 * 记录开始时间，未给出时生成探针标识和跟踪号
	 */
	public void start() {
		this.startTime = System.currentTimeMillis();
		if (null == id) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		if (null == traceId) {
			traceId = SystemUtil.createAutoTraceId();
		}
	}

	/**
	 * 记录结束时间
	 */
	public void stop() {
		this.endTime = System.currentTimeMillis();
	}

	public abstract void logging();

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getOperId() {
		return operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public void setProbeType(String probeType) {
		this.probeType = probeType;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getCostTime() {
		return endTime - startTime;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
