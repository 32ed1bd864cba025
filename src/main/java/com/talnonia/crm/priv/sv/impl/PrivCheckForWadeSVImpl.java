/*
 * Answers whether an operator holds a permission ID by trying the function permission first, then
 * the interface operation permission. It returns "__true" or "__false" under RET, together with a
 * RIGHT_CLASS value.
 */
package com.talnonia.crm.priv.sv.impl;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;
import com.talnonia.crm.priv.PrivCheck;
import com.talnonia.crm.priv.sv.interfaces.IPrivCheckForWadeSV;
import com.talnonia.crm.sv.AbstractSV;

public class PrivCheckForWadeSVImpl extends AbstractSV implements IPrivCheckForWadeSV {

    /**
     * 序列化
     */
    private static final long serialVersionUID = -1582990093102796190L;

    @Override
    public ServiceResponse check(ServiceRequest ivParam) throws Exception {
        String operId = ivParam.getString("OPER_ID");
        String privId = ivParam.getString("PRIV_ID");
        //检测权限
        String rightClass = "1";
        boolean rtn = PrivCheck.checkFuncPermission(operId, privId);//功能权限
        if (!rtn) {
            rtn = PrivCheck.checkDomPermission(operId, privId);//界面操作权限
            rightClass = PrivCheck.getRightClass(operId, privId, "P");
        }

        if (!rtn) {
            rtn = PrivCheck.checkFuncPermission(operId, privId);
            rightClass = PrivCheck.getRightClass(operId, privId, "F");
        }
        // A null, empty or literal "null" right class falls back to "1", so RIGHT_CLASS is never
        // blank.
        if (null == rightClass || "".equals(rightClass) || "null".equals(rightClass)) rightClass = "1";

        ServiceResponse ivReturn = new ServiceResponse();
        ivReturn.setValue("RET",rtn?"__true":"__false");
        ivReturn.setValue("RIGHT_CLASS", rightClass);
        return ivReturn;
    }
}
