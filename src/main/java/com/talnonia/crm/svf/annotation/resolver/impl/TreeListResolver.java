/*
 * Copies only the list's name into a new TreeListConfig. ServiceResolver resolves the element tree
 * separately and attaches it with setTree.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.TREELIST;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.TreeListConfig;

import java.lang.annotation.Annotation;

/**
 * 
 * treeList节点解析器
 * @Description: {@link com.talnonia.crm.svf.annotation.TREELIST} 解析器.
 */
public class TreeListResolver implements IAnnotationResolver {


	@Override
	public Object resolve(Annotation annotation) throws Exception {
		TREELIST treeList=(TREELIST)annotation;
		TreeListConfig treeListCfg=new TreeListConfig();
		treeListCfg.setName(treeList.name());
		return treeListCfg;
	}

}
