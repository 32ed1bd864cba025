/*
 * Hook given the AbstractServiceFlow before a service call; implementations may throw any
 * Exception.
 */
package com.talnonia.crm.svf.interceptor;

import com.talnonia.crm.svf.AbstractServiceFlow;

public interface IBeforeServiceInterceptor {

    public void beforeService(AbstractServiceFlow flow) throws Exception;
}
