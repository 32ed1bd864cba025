/*
 * Builds a SheetConfig holding the sheet name and one PartConfig per column, each produced by
 * PartResolver with its type then forced to STRING. A sheet without columns yields null instead of
 * a config, and ServiceResolver stores that null as the part's sheet.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.PartType;
import com.talnonia.crm.svf.annotation.SHEET;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.PartConfig;
import com.talnonia.crm.svf.config.SheetConfig;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * sheet节点解析器
 * @Description: {@link com.talnonia.crm.svf.annotation.SHEET} 解析器.
 */
public class SheetResolver implements IAnnotationResolver {

	@Override
	public Object resolve(Annotation annotation) throws Exception {
		SHEET sheet=(SHEET)annotation;
		SheetConfig sheetCfg=new SheetConfig();
		sheetCfg.setName(sheet.name());
		PART[] parts=sheet.parts();
		// The length check is what decides the outcome, since an annotation array member is not
		// null.
		if(null != parts && parts.length >0){
			IAnnotationResolver resolver=new PartResolver();
			List<PartConfig> partCfgs=new ArrayList<PartConfig>();
			for(PART part : parts){
				PartConfig partCfg=(PartConfig)resolver.resolve(part);
				//SHEET下的列统一设为字符串类型
				partCfg.setType(PartType.STRING);
				partCfgs.add(partCfg);
			}
			sheetCfg.setParts(partCfgs);
		}else{
			return null;
		}
		return sheetCfg;
	}
}
