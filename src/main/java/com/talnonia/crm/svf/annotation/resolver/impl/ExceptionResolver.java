/*
 * Turns an EXCEPTION annotation into an ExceptionConfig by copying its code and cause unchanged;
 * it does no checks and creates no objects other than the config.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.EXCEPTION;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.ExceptionConfig;

import java.lang.annotation.Annotation;

public class ExceptionResolver implements IAnnotationResolver {

	@Override
	public Object resolve(Annotation object) throws Exception {
		EXCEPTION exception = (EXCEPTION) object;
		ExceptionConfig exceptionCfg = new ExceptionConfig();
		exceptionCfg.setCode(exception.code());
		exceptionCfg.setCause(exception.cause());

		return exceptionCfg;
	}

}
