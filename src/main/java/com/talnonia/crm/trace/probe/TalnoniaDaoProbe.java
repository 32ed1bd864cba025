/*
 * Trace probe for a data-access call: callers fill in the data source, SQL name, SQL text and a
 * separate dccost value before logging. Logging builds one string map of shared trace fields plus
 * these DAO fields. It hands the map to MessageUtil.trace only when SystemUtil.isAutoTraceId
 * returns false for the trace ID.
 */
package com.talnonia.crm.trace.probe;

import com.ailk.biz.log.MessageUtil;
import com.wade.trace.probe.AbstractProbe;
import com.wade.trace.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义数据链路探针数据结构
 * 
 */
public class TalnoniaDaoProbe extends AbstractProbe {
	 private String dataSource;

	    /**
	     * Kept apart from the probe's own cost time; logging reports both, as dccost and
	     * elapsedTime.
	     */
	    private long dccost;
	    private String sqlName;
	    private String sql;
	    private Map<String, Object> sqlParams;

	    /**
	     * No host or server name is looked up here; logging uses the loopback address and the
	     * wade.server.name system property instead.
	     */
	    public void start() {
	        super.start();
	        super.setProbeType("dao");
	    }

	    public String getDataSource() {
	        return dataSource;
	    }

	    public void setDataSource(String dataSource) {
	        this.dataSource = dataSource;
	    }

	    public long getDccost() {
	        return dccost;
	    }

	    public void setDccost(long dccost) {
	        this.dccost = dccost;
	    }

	    public String getSqlName() {
	        return sqlName;
	    }

	    public void setSqlName(String sqlName) {
	        this.sqlName = sqlName;
	    }

	    public String getSql() {
	        return sql;
	    }

	    public void setSql(String sql) {
	        this.sql = sql;
	    }

	    public Map<String, Object> getSqlParams() {
	        return sqlParams;
	    }

	    public void setParams(Map<String, Object> sqlParams) {
	        this.sqlParams = sqlParams;
	    }

	    public void logging() {
	        Map<String, String> logInfo = new HashMap<String, String>();
	        logInfo.put("probeType", "DAO");
	        // MAIN PROBE COLUMNS
	        logInfo.put("id", getId());
	        logInfo.put("parentId", getParentId());
	        logInfo.put("traceId", getTraceId());

	        logInfo.put("hostIp", "127.0.0.1");
	        logInfo.put("appName", System.getProperty("wade.server.name"));
	        logInfo.put("bizid", this.getBizId());
	        // 服务名
	        logInfo.put("serviceName", "");
	        logInfo.put("startTime", String.valueOf(this.getStartTime()));
	        logInfo.put("endTime", String.valueOf(this.getEndTime()));
	        logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
	        logInfo.put("success", "success");
	        logInfo.put("errMsg", "");
	        logInfo.put("elapsedTime", String.valueOf(this.getCostTime()));

	        //	DAO PROBE COLUMNS
	        logInfo.put("opCode", this.getOperId());
	        logInfo.put("retCode", "0");
	        logInfo.put("retMsg", "success");
	        // errMsg and msgTime are written again here; the map keeps the later values, so
	        // msgTime is this second timestamp.
	        logInfo.put("errMsg", "");
	        logInfo.put("msgTime", String.valueOf(System.currentTimeMillis()));
	        logInfo.put("dsName",this.getDataSource());
	        logInfo.put("dccost", String.valueOf(this.getDccost()));
	        logInfo.put("sqlname", this.getSqlName());
	        logInfo.put("sql", this.getSql());

	        // When isAutoTraceId returns true, the map is built but nothing is sent.
	        if (!SystemUtil.isAutoTraceId(getTraceId())) {
	            MessageUtil.trace(logInfo);
	        }
	    }

}
