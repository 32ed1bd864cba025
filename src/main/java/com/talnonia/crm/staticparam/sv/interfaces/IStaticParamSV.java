package com.talnonia.crm.staticparam.sv.interfaces;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;

/**
 * 静态参数查询服务。
 * 
 */
public interface IStaticParamSV {

    /**
     * 静态参数查询服务。
     * 
     * @param request
     *            请求<br/>
     *            DATATYPE:子串标识 <br/>
     *            TABNAME:查询表名 <br/>
     *            DATASOURCE:数据源标识 <br/>
     *            COLS:查询字段名(多个以逗号分隔) <br/>
     *            KEYS:查询条件字段名(多个以逗号分隔)<br/>
     *            VALS:查询条件值(多个以逗号分隔)<br/>
     *            ORDER:排序字段<br/>
     *            ASC:升序<br/>
     * @return 响应<br/>
     *         RES:{<br/>
     *         COL:VAL;...<br/>
     *         }<br/>
     * @throws Exception
     */
    public ServiceResponse getList(ServiceRequest request) throws Exception;
}
