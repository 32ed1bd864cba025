/*
 * Declares the service operations that load an operator's function, domain, offer and admin
 * privileges, each taking a ServiceRequest and returning a ServiceResponse.
 */
package com.talnonia.crm.priv.sv.interfaces;

import com.ailk.biz.data.ServiceRequest;
import com.ailk.biz.data.ServiceResponse;

public abstract interface IOperPrivLoadSV
{
  public abstract ServiceResponse loadOperFuncs(ServiceRequest request) throws Exception;

  public abstract ServiceResponse loadOperDomPrivs(ServiceRequest request) throws Exception;

  public abstract ServiceResponse loadOperOfferPrivs(ServiceRequest request) throws Exception;

  public abstract ServiceResponse loadOperAdmPrivs(ServiceRequest request) throws Exception;
}
