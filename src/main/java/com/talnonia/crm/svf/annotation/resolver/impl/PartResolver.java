/*
 * Turns a PART annotation into a PartConfig by copying its name, desc and type; the sheet, tree,
 * treeList and constraints members are not read.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.PartConfig;

import java.lang.annotation.Annotation;

public class PartResolver implements IAnnotationResolver {

	@Override
	public Object resolve(Annotation object) throws Exception {
		PART part = (PART) object;
		PartConfig partCfg = new PartConfig();
		partCfg.setName(part.name());
		partCfg.setDesc(part.desc());
		partCfg.setType(part.type());
		return partCfg;
	}

}
