package com.talnonia.crm.svf.annotation.resolver.interfaces;

import java.lang.annotation.Annotation;

/**
 * 解析标注的接口
 * <p/>
 * 所有的解析类均继承此接口,并 实现方法 public Object resolve(Annotation annotation)
 * 
 */
public interface IAnnotationResolver {
	/**
	 * 解析标注的代理方法
	 * 
	 * @param annotation
	 * 
	 * @return Object
	 */
	Object resolve(Annotation annotation) throws Exception;
}
