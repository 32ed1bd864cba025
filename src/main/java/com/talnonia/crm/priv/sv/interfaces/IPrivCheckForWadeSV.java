/*
 * Declares one privilege-check service operation that maps a ServiceRequest to a ServiceResponse.
 */
package com.talnonia.crm.priv.sv.interfaces;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;

public abstract interface IPrivCheckForWadeSV
{
  public abstract ServiceResponse check(ServiceRequest request)
    throws Exception;
}
