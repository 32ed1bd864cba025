/*
 * Service entry points that each read OPERATOR_ID from the request and reject a null or empty
 * value with a BaseException. They then ask the loader from PrivLoaderFactory to load one kind of
 * permission for that operator: functions, interface operations, offers or administrative level.
 * Each returns an empty ServiceResponse, so a caller learns of failure only through an exception,
 * and whatever the loader throws passes up unchanged.
 */
package com.talnonia.crm.priv.sv.impl;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.ailk.common.BaseException;
import com.talnonia.crm.priv.PrivLoaderFactory;
import com.talnonia.crm.priv.sv.interfaces.IOperPrivLoadSV;
import com.talnonia.crm.sv.AbstractSV;

public class OperPrivLoadSVImpl extends AbstractSV implements IOperPrivLoadSV {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 8802051697236128175L;

    @Override
    public ServiceResponse loadOperFuncs(ServiceRequest ivParam) throws Exception {
        String operId = ivParam.getString("OPERATOR_ID");
        // The check runs before the factory is reached, so a missing operator never triggers a
        // load. Each method uses its own error code.
        if (null == operId || operId.length() == 0) throw new BaseException("LOAD-OPER-FUNCS", null, "\u52a0\u8f7d\u83dc\u5355\u6743\u9650\u65f6\u64cd\u4f5c\u5458\u4e0d\u80fd\u4e3a\u7a7a");

        // The loader call returns nothing, so the response carries no data. Success is simply the
        // absence of an exception.
        PrivLoaderFactory.getOperPrivLoader().loadOperFunc(operId);
        return new ServiceResponse();
    }

    @Override
    public ServiceResponse loadOperDomPrivs(ServiceRequest ivParam) throws Exception {
        String operId = ivParam.getString("OPERATOR_ID");
        if (null == operId || operId.length() == 0) throw new BaseException("LOAD-OPER-DOM", null, "\u52a0\u8f7d\u754c\u9762\u64cd\u4f5c\u6743\u9650\u65f6\u64cd\u4f5c\u5458\u4e0d\u80fd\u4e3a\u7a7a");

        PrivLoaderFactory.getOperPrivLoader().loadOperDomPriv(operId);
        return new ServiceResponse();
    }

    @Override
    public ServiceResponse loadOperOfferPrivs(ServiceRequest ivParam) throws Exception {
        String operId = ivParam.getString("OPERATOR_ID");
        if (null == operId || operId.length() == 0) throw new BaseException("LOAD-OPER-OFFER", null, "\u52a0\u8f7d\u5546\u54c1\u6743\u9650\u65f6\u64cd\u4f5c\u5458\u4e0d\u80fd\u4e3a\u7a7a");

        PrivLoaderFactory.getOperPrivLoader().loadOperOfferPriv(operId);
        return new ServiceResponse();
    }

    @Override
    public ServiceResponse loadOperAdmPrivs(ServiceRequest ivParam) throws Exception {
        String operId = ivParam.getString("OPERATOR_ID");
        if (null == operId || operId.length() == 0) throw new BaseException("LOAD-OPER-ADM", null, "\u52a0\u8f7d\u884c\u653f\u7ea7\u522b\u6743\u9650\u65f6\u64cd\u4f5c\u5458\u4e0d\u80fd\u4e3a\u7a7a");

        // According to the loader interface, this load also writes back the highest control point
        // as a default when the operator has no administrative permission.
        PrivLoaderFactory.getOperPrivLoader().loadOperAdmPriv(operId);
        return new ServiceResponse();
    }

	
}
