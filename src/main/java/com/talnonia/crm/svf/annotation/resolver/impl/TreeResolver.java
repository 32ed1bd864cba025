/*
 * Builds a TreeConfig holding the tree name and one PartConfig per declared part via PartResolver,
 * each keeping its declared type. The nested sheet, tree and tree-list configs are not built here;
 * ServiceResolver attaches them afterwards through fillTreePart. A tree without parts yields null.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.TREE;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.PartConfig;
import com.talnonia.crm.svf.config.TreeConfig;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * tree节点解析器
 * @Description: {@link com.talnonia.crm.svf.annotation.TREE} 解析器.
 */
public class TreeResolver implements IAnnotationResolver {


	@Override
	public Object resolve(Annotation annotation) throws Exception {
		TREE tree=(TREE)annotation;
		TreeConfig treeCfg=new TreeConfig();
		treeCfg.setName(tree.name());
		PART[] parts=tree.parts();
		if(null != parts && parts.length >0){
			IAnnotationResolver resolver=new PartResolver();
			List<PartConfig> partCfgs=new ArrayList<PartConfig>();
			for(PART part : parts){
				PartConfig partCfg=(PartConfig)resolver.resolve(part);
				// Overwrites whatever type PartResolver set with the declared one, so SHEET, TREE
				// and TREELIST parts stay recognisable, unlike sheet columns, which are forced to
				// STRING.
				partCfg.setType(part.type());
				partCfgs.add(partCfg);
			}
			treeCfg.setParts(partCfgs);
		}else{
			return null;
		}
		return treeCfg;
	}


}
