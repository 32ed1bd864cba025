/*
 * Joins the before and after hooks so one object, such as LogInterceptor, can act on both ends of
 * a call.
 */
package com.talnonia.crm.svf.interceptor;

public interface IArroundServiceInterceptor extends IBeforeServiceInterceptor, IAfterServiceInterceptor {

}
