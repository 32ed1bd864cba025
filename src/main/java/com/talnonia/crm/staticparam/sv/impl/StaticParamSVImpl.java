/*
 * Serves a read-only lookup of configured parameter rows. getList validates the request fields,
 * queryList builds and runs a parameterised SELECT over the named data source and table, and the
 * list of column-to-value maps is written to the "staticparam_cache" memcache before being
 * returned under RES. Table and column names go into the SQL text, so they are checked against a
 * strict identifier pattern first; condition values are only ever bound as statement parameters.
 */
package com.talnonia.crm.staticparam.sv.impl;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.cache.memcache.MemCacheFactory;
import com.ailk.cache.memcache.interfaces.IMemCache;
import com.ailk.common.BaseException;
import com.ailk.database.dao.DAOSessionManager;
import com.talnonia.crm.staticparam.StaticParamLoader;
import com.talnonia.crm.staticparam.sv.interfaces.IStaticParamSV;
import com.talnonia.crm.sv.AbstractSV;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class StaticParamSVImpl extends AbstractSV implements IStaticParamSV {

	private static final long serialVersionUID = 7461612807494793096L;
	
	private static final transient Logger log = Logger.getLogger(StaticParamSVImpl.class);

	/** 表名、字段名只能是SQL标识符（表名可带用户名前缀），拼入SQL前校验 **/
	private static final Pattern SQL_NAME = Pattern.compile("[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)?");

	@Override
    public ServiceResponse getList(ServiceRequest request) throws Exception {
        String dataType = request.getBody().getString("DATATYPE", "");
        String srcName = request.getBody().getString("DATASOURCE", "");
        String tabName = request.getBody().getString("TABNAME", "");
        String colstr = request.getBody().getString("COLS", "");
        String keystr = request.getBody().getString("KEYS", "");
        String valstr = request.getBody().getString("VALS", "");
        String orderCol = request.getBody().getString("ORDER");
        boolean asc = "true".equals(request.getBody().getString("ASC", ""));
        if(srcName.length() == 0) {
            throw new BaseException("STATIC_PARAM_KEY", null , "静态参数标识不能为空");
        }
        if(colstr.length() == 0) {
            throw new BaseException("STATIC_PARAM_COLS", null , "静态参数查询字段名不能为空");
        }
        if(keystr.length() == 0) {
            throw new BaseException("STATIC_PARAM_KEYS", null , "静态参数条件字段名不能为空");
        }
        if(valstr.length() == 0) {
            throw new BaseException("STATIC_PARAM_VALUES", null , "静态参数条件字段值不能为空");
        }
        if(null == srcName || srcName.length() == 0) {
            throw new BaseException("STATIC_PARAM_CFGSRC", null , "找不到" + srcName + "的数据源配置");
        }
        if(null == tabName || tabName.length() == 0) {
            throw new BaseException("STATIC_PARAM_CFGSRC", null , "找不到" + tabName + "的数据表配置");
        }
        // String.split drops trailing empty parts, so "A,B," yields two names, and a value can
        // never contain a comma itself. Each key pairs by position with the value at the same
        // index.
        String[] cols = colstr.split(",");
        String[] keys = keystr.split(",");
        String[] vals = valstr.split(",");
        if(keys.length != vals.length) {
            throw new BaseException("STATIC_PARAM_KVS", null , "静态参数条件字段个数不一致");
        }
        // The table, every selected and condition column, and the order column are validated
        // before any SQL is built; one bad name aborts the whole request.
        checkNames(tabName);
        checkNames(cols);
        checkNames(keys);
        if(null != orderCol && orderCol.length() > 0) {
            checkNames(orderCol);
        }

        List<Map<String,String>> list = queryList(srcName, tabName, cols, keys, vals, orderCol, asc);
        list = (null == list) ? new ArrayList<Map<String,String>>() : list;
        
        String version = StaticParamLoader.getVersion(tabName);
        // Cache failures are logged and swallowed, so the query result is still returned. The key
        // combines the table's version with every request input, so a different value or sort
        // direction produces a separate entry.
        try {
            IMemCache memCache = MemCacheFactory.getCache( "staticparam_cache" );
            String key = StaticParamLoader.buildCacheKey(version, dataType, srcName, tabName, cols, keys, vals, orderCol, asc);
            if(log.isDebugEnabled()) {
                log.debug("CacheKey:"+key);
            }
            memCache.set(key, list);
        } catch(Exception e) {
            String msg = String.format("加载结果集数据异常,版本号=%s,子串=%s,参数名=%s.", version, dataType, tabName);
            log.error(msg, e);
        }
        ServiceResponse res = new ServiceResponse();
        res.setValue("RES", list);
        return res;
    }

    private static void checkNames(String... names) throws BaseException {
        for(String name : names) {
            if(!SQL_NAME.matcher(name).matches()) {
                throw new BaseException("STATIC_PARAM_NAME", null , "静态参数表名或字段名不合法:" + name);
            }
        }
    }

    /**
     * Opens a connection for srcName from the current DAO session, selects the union of cols and
     * keys, and filters with one placeholder per key. Each row becomes a HashMap keyed by the
     * names as supplied. The finally block closes the resources whether or not the query succeeds.
     */
    private List<Map<String,String>> queryList(String srcName, String tabName, String[] cols, String[] keys, String[] vals, String orderCol, boolean asc) throws Exception {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<Map<String,String>> data = new ArrayList<Map<String,String>>();
        int index = 0;
        try {
            conn = DAOSessionManager.getManager().getSession().getConnection(srcName);
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            // The set removes duplicates, so a column named in both COLS and KEYS is selected only
            // once. Its iteration order is unspecified, which does no harm because rows are read
            // back by name, not position.
            Set<String> colNames = new HashSet<String>();
            for(String col : cols) {
                colNames.add(col);
            }
            for(String key : keys) {
                colNames.add(key);
            }
            index = 0;
            int size = colNames.size();
            for(String col : colNames) {
                // Names are upper-cased in the select list but row keys keep the caller's
                // spelling. rs.getString(col) still finds them because JDBC matches column labels
                // case-insensitively.
                sql.append(col.toUpperCase());
                if(index+1 != size) {
                    sql.append(",");
                }
                index++;
            }
            sql.append(" FROM ");
            sql.append(tabName);
            index = 0;
            size = keys.length;
            for(String key : keys) {
                if(0 == index) {
                    // For BS_PARA_DETAIL, a REGION_ID condition also accepts rows whose REGION_ID
                    // is 'X'. The parentheses keep that OR from swallowing the other conditions;
                    // for example, KEYS=A,REGION_ID gives WHERE A = ? AND (REGION_ID = ?  OR
                    // REGION_ID='X').
                    if("BS_PARA_DETAIL".equalsIgnoreCase(tabName) && "REGION_ID".equals(key)) {
                        sql.append(" WHERE (").append(key).append(" = ?  OR REGION_ID='X') ");
                    } else {
                        sql.append(" WHERE ").append(key).append(" = ?");
                    }
                } else {
                    if("BS_PARA_DETAIL".equalsIgnoreCase(tabName) && "REGION_ID".equals(key)) {
                        sql.append(" AND (").append(key).append(" = ?  OR REGION_ID='X') ");
                    } else {
                        sql.append(" AND ").append(key).append(" = ?");
                    }
                }
                index++;
            }
            // BS_PARA_DETAIL rows are further limited to those whose VALID_DATE to EXPIRE_DATE
            // range contains the database's current date.
            if("BS_PARA_DETAIL".equalsIgnoreCase(tabName)) {
                sql.append(" AND SYSDATE BETWEEN VALID_DATE AND EXPIRE_DATE ");
            }
            if(null != orderCol && orderCol.length() > 0) {
                sql.append(" ORDER BY ").append(orderCol);
                if(asc == true) {
                    sql.append(" ASC ");
                } else {
                    sql.append(" DESC ");
                }
            }
            if(log.isDebugEnabled()) {
                log.debug("STATIC SQL:" + sql.toString());
            }
            stmt = conn.prepareStatement(sql.toString());
            // JDBC parameters are 1-based, hence index+1. The earlier keys/vals length check gives
            // exactly one value per placeholder, in key order.
            index = 0;
            for(String val : vals) {
                stmt.setString(index+1, val);
                if(log.isDebugEnabled()) {
                    log.debug("STATIC PARAM:" + keys[index] + " = " + val);
                }
                index++;
            }
            rs = stmt.executeQuery();
            while(rs.next()) {
                Map<String,String> row = new HashMap<String,String>();
                for(String col : colNames) {
                    row.put(col, rs.getString(col));
                }
                data.add(row);
            }
        } finally {
            if(null != rs) {
                rs.close();
            }
            if(null != stmt) {
                stmt.close();
            }
            if(null != conn) {
                conn.close();
            }
        }
        return data;
    }
}
