/*
 * Hook given the AbstractServiceFlow after a service call; implementations may throw any
 * Exception.
 */
package com.talnonia.crm.svf.interceptor;

import com.talnonia.crm.svf.AbstractServiceFlow;

public interface IAfterServiceInterceptor {

    public void afterService(AbstractServiceFlow service) throws Exception;
}
