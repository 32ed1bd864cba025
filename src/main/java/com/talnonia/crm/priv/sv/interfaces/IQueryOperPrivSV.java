/*
 * Declares lookups of an operator's privileges by operator id. Function privileges come back
 * together with domains as an OperMenuObject. Offer, price, domain, cost and admin privileges, and
 * their temporary counterparts, each come back as a string-to-string map.
 */
package com.talnonia.crm.priv.sv.interfaces;

import com.talnonia.crm.priv.sv.menu.OperMenuObject;

import java.util.Map;

public abstract interface IQueryOperPrivSV
{
  public abstract OperMenuObject queryOperFuncPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperOfferPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperPricePrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperDomPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperCostPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperAdmPrivs(String operId)
    throws Exception;

  /**
   * The temporary variants cover function, offer, price, domain and cost privileges; there is no
   * temporary admin lookup.
   */
  public abstract Map<String, String> queryOperTempFuncPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperTempOfferPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperTempPricePrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperTempDomPrivs(String operId)
    throws Exception;

  public abstract Map<String, String> queryOperTempCostPrivs(String operId)
    throws Exception;
}
