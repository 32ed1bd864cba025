/*
 * Turns a SERVICE annotation into a ServiceConfig. Scalar fields are copied, and the EXCEPTION
 * entries and the in and out MSG are handed to their own resolvers. Each message PART that names a
 * SHEET, TREE or TREELIST is then looked up by that name in the service's declared arrays, and the
 * resolved config is attached to the PartConfig with the same name. Nested tree parts are walked
 * recursively by fillTreePart, which uses the two name maps so that each tree structure is
 * resolved once and later reuses get only a description. Constraints are filled last, because that
 * walk reads the sheet, tree and tree-list configs attached by the earlier steps.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.ailk.biz.exception.BizErr;
import com.ailk.biz.exception.BizException;
import org.apache.commons.lang3.ArrayUtils;
import com.talnonia.crm.svf.annotation.CONSTRAINT;
import com.talnonia.crm.svf.annotation.EXCEPTION;
import com.talnonia.crm.svf.annotation.MSG;
import com.talnonia.crm.svf.annotation.PART;
import com.talnonia.crm.svf.annotation.PartType;
import com.talnonia.crm.svf.annotation.SERVICE;
import com.talnonia.crm.svf.annotation.SHEET;
import com.talnonia.crm.svf.annotation.TREE;
import com.talnonia.crm.svf.annotation.TREELIST;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.ConstraintConfig;
import com.talnonia.crm.svf.config.ExceptionConfig;
import com.talnonia.crm.svf.config.MsgConfig;
import com.talnonia.crm.svf.config.PartConfig;
import com.talnonia.crm.svf.config.ServiceConfig;
import com.talnonia.crm.svf.config.SheetConfig;
import com.talnonia.crm.svf.config.TreeConfig;
import com.talnonia.crm.svf.config.TreeListConfig;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * BOSS服务解析器
 * @Description: {@link com.talnonia.crm.svf.annotation.SERVICE} 解析器.
 */
public class ServiceResolver implements IAnnotationResolver {
	
	/**
	 * Maps a tree-list name to the name of the part it was first resolved under. It is written by
	 * fillTreeList and fillTreePart and read by fillTreePart. It is instance state that nothing
	 * here clears, so entries stay across resolve calls on the same resolver.
	 */
	private Map<String,String> resolvedTreeLists=new HashMap<String,String>();
	
	
	/**
	 * Maps a tree name to the name of the part it was first resolved under. It is written by
	 * fillTree and fillTreePart, and fillTreePart checks it before resolving a nested TREE part.
	 */
	private Map<String,String> resolvedTrees=new HashMap<String,String>();

	
	
	@Override
	public Object resolve(Annotation annotation) throws Exception {
		//注解
		SERVICE service=(SERVICE)annotation;
		// An annotation of another type fails at the cast above before reaching this check, so
		// only a null argument leads to BIZ_ERR_21.
		if(null == service)
			BizException.bizerr(BizErr.BIZ_ERR_21);
		//BOSS接口配置
		ServiceConfig serviceCfg=new ServiceConfig();
		//操作编码
		serviceCfg.setOperation(service.operation());
		//上一级操作编码
		serviceCfg.setSuperOperation(service.superOperation());
		//绑定的java类
		serviceCfg.setBinding(service.binding());
		//描述
		serviceCfg.setDesc(service.desc());
		//集团BOSS类型
		serviceCfg.setType(service.type());
		//处理异常集合
		EXCEPTION[] exceptions=service.exceptions();

		// Annotation array members are never null, so this branch runs even for an empty EXCEPTION
		// array, which sets an empty list on the config.
		if(null != exceptions){
			IAnnotationResolver exceptionResolver=new ExceptionResolver();
			List<ExceptionConfig> list=new ArrayList<ExceptionConfig>();
			for(EXCEPTION item : exceptions){
				ExceptionConfig cfg=(ExceptionConfig)exceptionResolver.resolve(item);
				list.add(cfg);
			}
			serviceCfg.setExceptions(list);
		}
		//输入
		MSG inMsg=service.inMsg();
		// The same MsgResolver instance resolves both the input and the output message.
		IAnnotationResolver msgResolver=new MsgResolver();
		MsgConfig inMsgCfg=(MsgConfig)msgResolver.resolve(inMsg);
		serviceCfg.setInMsg(inMsgCfg);
		//输出
		MSG outMsg=service.outMsg();
		MsgConfig outMsgCfg=(MsgConfig)msgResolver.resolve(outMsg);
		serviceCfg.setOutMsg(outMsgCfg);

		// These four arrays are the pool that parts refer to by name; they are searched rather
		// than nested inside the parts.
		CONSTRAINT[] constraints=service.constraints();
		SHEET[] sheets=service.sheets();
		TREELIST[] treeLists=service.treeList();
		TREE[] trees=service.trees();
		// Sheets come first, then trees, then tree lists. fillTree runs before fillTreeList, so
		// TREE parts at message level register in resolvedTrees before any tree list's nested
		// parts are walked. That order decides which part name the "结构与…一致" descriptions point to.
		fillSheetConfig(inMsg, inMsgCfg, service);
		fillSheetConfig(outMsg, outMsgCfg, service);
		fillTree(inMsg, inMsgCfg, service);
		fillTree(outMsg, outMsgCfg, service);
		
		fillTreeList(inMsg, inMsgCfg, service);
		fillTreeList(outMsg, outMsgCfg, service);

		// Runs after every fill step, since fillConstraint navigates getSheet, getTree and
		// getTreeList on the part configs they set.
		fillConstraint(inMsg, inMsgCfg,  sheets, treeLists, trees, constraints);
		fillConstraint(outMsg, outMsgCfg,  sheets, treeLists, trees, constraints);
		
		return serviceCfg;
	}
	

	
	/**
	 * 
	 * 填充SHEET配置信息
	 * @param msg
	 * @param msgCfg
	 * @param service
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void fillSheetConfig(MSG msg,MsgConfig msgCfg,SERVICE service) throws Exception{
		// Null when the message declares no parts, and an empty list when it has parts but none of
		// type SHEET; both cases skip the loop.
		List<Map<String,String>> sheetNames=findSheet(msg);
		if(null != sheetNames){
			for(Map<String,String> item : sheetNames){
				String partName=item.get("PART_NAME");
				String sheetName=item.get("SHEET_NAME");
				// The part name must already exist among the PartConfigs that MsgResolver built
				// for this message, otherwise BIZ_ERR_25 is reported.
				PartConfig partCfg=findPartConfig(partName,msgCfg.getParts());
				SHEET sheet=findSheet(sheetName, service.sheets());
				IAnnotationResolver sheetResolver=new SheetResolver();
				// SheetResolver returns null for a sheet without columns, and that null is what
				// gets set on the part.
				SheetConfig sheetConfig=(SheetConfig)sheetResolver.resolve(sheet);
				partCfg.setSheet(sheetConfig);

			}
		}
	}
	
	/**
	 * 
	 * 填充TreeList配置信息
	 * @param msg
	 * @param msgCfg
	 * @param service
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void fillTreeList(MSG msg,MsgConfig msgCfg,SERVICE service) throws Exception{
		List<Map<String,String>> treeListNames=findTreeList(msg);
		if(null != treeListNames){
			for(Map<String,String> item : treeListNames){
				String partName=item.get("PART_NAME");
				String treeListName=item.get("TREELIST_NAME");
				PartConfig partCfg=findPartConfig(partName, msgCfg.getParts());
				TREELIST treeList=findTreeList(treeListName, service.treeList());
				// The tree list itself carries only a name; its element structure is the TREE
				// named by treeList.tree().
				TREE tree=findTree(treeList.tree(), service.trees());
				IAnnotationResolver treeListResolver=new TreeListResolver();
				TreeListConfig treeListCfg=(TreeListConfig)treeListResolver.resolve(treeList);
				// The list is registered before its element tree is walked, so a nested part that
				// refers back to the same list gets a description instead of recursing into it
				// again.
				resolvedTreeLists.put(treeList.name(), partCfg.getName());
				IAnnotationResolver treeResolver=new TreeResolver();
				TreeConfig treeCfg=(TreeConfig)treeResolver.resolve(tree);
				// Fills the element tree's own SHEET, TREE and TREELIST parts before the tree is
				// attached to the list config.
				fillTreePart(treeCfg, tree, service);
				treeListCfg.setTree(treeCfg);
				partCfg.setTreeList(treeListCfg);
			}
		}
	}
	
	/**
	 * 
	 * 填充Tree配置信息
	 * @param msg
	 * @param msgCfg
	 * @param service
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void fillTree(MSG msg,MsgConfig msgCfg,SERVICE service) throws Exception{
		List<Map<String,String>> treeNames=findTree(msg);
		if(null != treeNames){
			for(Map<String,String> item : treeNames){
				String partName=item.get("PART_NAME");
				String treeName=item.get("TREE_NAME");
				PartConfig partCfg=findPartConfig(partName, msgCfg.getParts());
				TREE tree=findTree(treeName, service.trees());
				IAnnotationResolver treeResolver=new TreeResolver();
				TreeConfig treeCfg=(TreeConfig)treeResolver.resolve(tree);
				// The tree is registered before fillTreePart recurses. A tree that contains a TREE
				// part naming itself therefore stops at a description instead of recursing without
				// end.
				resolvedTrees.put(tree.name(), partCfg.getName());
				fillTreePart(treeCfg, tree, service);
				partCfg.setTree(treeCfg);
			}
		}
	}
	
	
	/**
	 * 
	 * 填充树形结构下的PART配置信息
	 * @param treeCfg
	 * @param tree
	 * @param service
	 * @throws Exception
	 */
	public void fillTreePart(TreeConfig treeCfg,TREE tree,SERVICE service) throws Exception{
		// Each nested PART is matched by name to a PartConfig in treeCfg.getParts(), which
		// TreeResolver built from the same annotation array.
		PART[] parts=tree.parts();
		for(PART part : parts){
			// Sheets are resolved anew every time they appear; no name map is kept for them.
			if(part.type() == PartType.SHEET){
				String sheetName=part.sheet();
				SHEET sheet=findSheet(sheetName, service.sheets());
				IAnnotationResolver sheetResolver=new SheetResolver();
				SheetConfig sheetCfg=(SheetConfig)sheetResolver.resolve(sheet);
				PartConfig partCfg;
				partCfg = findPartConfig(part.name(),treeCfg.getParts());
				partCfg.setSheet(sheetCfg);
			}else if(part.type() == PartType.TREELIST){
				String treeListName = part.treeList();
				// A list seen before gets no TreeListConfig, only a description naming the first
				// part. fillConstraint later sees that null tree list and returns early for the
				// part.
				if(resolvedTreeLists.containsKey(treeListName)){
					PartConfig partCfg;
					partCfg = findPartConfig(part.name(),treeCfg.getParts());
					partCfg.setDesc("结构与"+resolvedTreeLists.get(treeListName)+"一致");
				} else {
					TREELIST treeList = findTreeList(treeListName, service.treeList());
					// Missing references are reported with the part name (BIZ_ERR_22) or the list
					// name (BIZ_ERR_23). The find methods report their own codes on a miss as
					// well.
					if(treeList == null){
						BizException.bizerr(BizErr.BIZ_ERR_22, new Object[]{part.name()});
					}
					TREE itemTree = findTree(treeList.tree(), service.trees());
					if(itemTree == null){
						BizException.bizerr(BizErr.BIZ_ERR_23, new Object[]{treeList.name()});
					}
					IAnnotationResolver treeListResolver=new TreeListResolver();
					TreeListConfig treeListCfg = (TreeListConfig)treeListResolver.resolve(treeList);
					// Both the list name and its element tree name are recorded before the
					// recursive call below, so the recursion can end.
					resolvedTreeLists.put(treeListName, part.name());
					
					IAnnotationResolver treeResolver=new TreeResolver();
					TreeConfig itemTreeCfg = (TreeConfig)treeResolver.resolve(itemTree);
					
					treeListCfg.setTree(itemTreeCfg);
					
					// Registering the element tree means a TREE part elsewhere that names the same
					// tree is described rather than resolved again.
					resolvedTrees.put(itemTree.name(), part.name());
					
					fillTreePart(itemTreeCfg, itemTree, service);
					
					PartConfig partCfg = findPartConfig(part.name(),treeCfg.getParts());
					partCfg.setTreeList(treeListCfg);
				}
			}else if(part.type() == PartType.TREE){
				String itemTreeName = part.tree();
				// Same sharing rule as for tree lists: the first part to resolve a tree owns its
				// config, and later parts get "结构与<first part>一致" as their description.
				if(resolvedTrees.containsKey(itemTreeName)){
					PartConfig  partCfg = findPartConfig(part.name(),treeCfg.getParts());
					partCfg.setDesc("结构与"+resolvedTrees.get(itemTreeName)+"一致");
				}else{
					TREE itemTree = findTree(part.tree(), service.trees());
					IAnnotationResolver treeResolver=new TreeResolver();
					TreeConfig itemTreeCfg = (TreeConfig)treeResolver.resolve(itemTree);
					resolvedTrees.put(itemTree.name(), part.name());
					fillTreePart(itemTreeCfg, itemTree, service);
					PartConfig partCfg = findPartConfig(part.name(),treeCfg.getParts());
					partCfg.setTree(itemTreeCfg);
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: findPartConfig 
	 * @Description:根据参数名称在参数配置列表中查找参数配置
	 * @param name  参数名称
	 * @param partCfgs  参数配置列表
	 * @return 参数配置详情
	 * @throws Exception
	 */
	public PartConfig findPartConfig(String name,List<PartConfig> partCfgs) throws Exception{
		// A blank name is reported as BIZ_ERR_24, while a null or empty list and an unmatched name
		// are both reported as BIZ_ERR_25.
		if(StringUtils.isBlank(name)){
			//参数名称不能为空
			BizException.bizerr(BizErr.BIZ_ERR_24);
		}
		if(null == partCfgs || partCfgs.isEmpty()){
			//找不到匹配名称的参数配置
			BizException.bizerr(BizErr.BIZ_ERR_25, new Object[]{name});
		}
		// The match is exact and case-sensitive, and with duplicate names the first config in list
		// order is returned.
		for(PartConfig partCfg : partCfgs){
			if(name.equals(partCfg.getName())){
				return partCfg;
			}
		}
		//找不到匹配名称的参数配置
		BizException.bizerr(BizErr.BIZ_ERR_25, new Object[]{name});
		return null;
	}
	
	/**
	 * 
	 * @Title: findSheet 
	 * @Description:根据SHEET名称在SHEET列表中找寻符合的SHEET注解对象
	 * @param name  SHEET名称
	 * @param sheets  SHEET注解对象列表
	 * @return SHEET 
	 * @throws Exception
	 */
	public SHEET findSheet(String name,SHEET[] sheets) throws Exception{
		// A blank name is reported as BIZ_ERR_27; an empty array and an unmatched name share
		// BIZ_ERR_25, the same code used for part configs.
		if(StringUtils.isBlank(name)){
			//SHEET名称不能为空
			BizException.bizerr(BizErr.BIZ_ERR_27);
		}
		if(ArrayUtils.isEmpty(sheets)){
			//找不到匹配名称的SHEET对象
			BizException.bizerr(BizErr.BIZ_ERR_25, new Object[]{name});
		}
		for(SHEET sheet : sheets){
			if(name.equals(sheet.name())){
				return sheet;
			}
		}
		//找不到匹配名称的SHEET对象
		BizException.bizerr(BizErr.BIZ_ERR_25, new Object[]{name});
		return null;
	}
	
	/**
	 * Unlike findSheet, this separates the three failures: a blank name is BIZ_ERR_30, an empty
	 * array BIZ_ERR_31 and no match BIZ_ERR_32. The first exact match wins.
	 */
	public TREELIST findTreeList(String name,TREELIST[] treeLists) throws Exception{
		if(StringUtils.isBlank(name)){
			//TREELIST名称不能为空
			BizException.bizerr(BizErr.BIZ_ERR_30);
		}
		if(ArrayUtils.isEmpty(treeLists)){
			//找不到匹配名称的TreeList注解
			BizException.bizerr(BizErr.BIZ_ERR_31, new Object[]{name});
		}
		for(TREELIST treeList : treeLists){
			if(name.equals(treeList.name())){
				return treeList;
			}
		}
		//找不到匹配名称的TreeList注解
		BizException.bizerr(BizErr.BIZ_ERR_32, new Object[]{name});
		return null;
	}
	
	/**
	 * Reports BIZ_ERR_33 for a blank name, BIZ_ERR_34 for an empty array and BIZ_ERR_35 when no
	 * tree matches; the first exact match is returned.
	 */
	public TREE findTree(String treeName, TREE[] trees) throws Exception{
		if(StringUtils.isBlank(treeName)){
			//TREE名称不能为空
			BizException.bizerr(BizErr.BIZ_ERR_33);
		}
		if(ArrayUtils.isEmpty(trees)){
			//找不到匹配名称的Tree注解
			BizException.bizerr(BizErr.BIZ_ERR_34, new Object[]{treeName});
		}
		for(TREE tree : trees){
			if(treeName.equals(tree.name())){
				return tree;
			}
		}
		//找不到匹配名称的Tree注解
		BizException.bizerr(BizErr.BIZ_ERR_35, new Object[]{treeName});
		return null;
	}
	
	
	/**
	 * 
	 * @Title: findSheet 
	 * @Description:找寻MSG参数注解对象列表下各参数的SHEET配置
	 * @param msg
	 * @return List<Map<String,String>>  MSG未配置参数时返回null;否则只收集SHEET类型的参数，
	 * 每项为：PART_NAME ：当前参数名称，SHEET_NAME:SHEET的名称
	 */
	public List<Map<String,String>> findSheet(MSG msg){
		// For parts A(SHEET, sheet "S1"), B(TREE) and C(SHEET, sheet "S2"), the result is
		// [{PART_NAME:A, SHEET_NAME:S1}, {PART_NAME:C, SHEET_NAME:S2}].
		PART[] parts=msg.parts();
		if(ArrayUtils.isEmpty(parts)){
			return null;
		}
		List<Map<String,String>> sheets=new ArrayList<Map<String,String>>();
		for(PART part : parts){
			if(part.type() == PartType.SHEET){
				Map<String,String> map=new HashMap<String,String>();
				map.put("PART_NAME", part.name());
				map.put("SHEET_NAME", part.sheet());
				sheets.add(map);
			}
		}
		return sheets;
	}
	
	/**
	 * 
	 * @Title: findTreeList 
	 * @Description:找寻MSG参数注解对象列表下各参数的TreeList配置
	 * @param msg
	 * @return List<Map<String,String>>  MSG未配置参数时返回null;否则只收集TreeList类型的参数，
	 * 每项为：PART_NAME ：当前参数名称，TREELIST_NAME:TreeList的名称
	 */
	public List<Map<String,String>> findTreeList(MSG msg){
		PART[] parts=msg.parts();
		if(ArrayUtils.isEmpty(parts)){
			return null;
		}
		List<Map<String,String>> treeList=new ArrayList<Map<String,String>>();
		for(PART part : parts){
			if(part.type() == PartType.TREELIST){
				Map<String,String> map=new HashMap<String,String>();
				map.put("PART_NAME", part.name());
				map.put("TREELIST_NAME", part.treeList());
				treeList.add(map);
			}
		}
		return treeList;
	}

	/**
	 * 
	 * @Title: findTree 
	 * @Description:找寻MSG参数注解对象列表下各参数的Tree配置
	 * @param msg
	 * @return List<Map<String,String>>  MSG未配置参数时返回null;否则只收集Tree类型的参数，
	 * 每项为：PART_NAME ：当前参数名称，TREE_NAME:Tree的名称
	 */
	public List<Map<String,String>> findTree(MSG msg){
		PART[] parts=msg.parts();
		if(ArrayUtils.isEmpty(parts)){
			return null;
		}
		List<Map<String,String>> trees=new ArrayList<Map<String,String>>();
		for(PART part : parts){
			if(part.type() == PartType.TREE){
				Map<String,String> map=new HashMap<String,String>();
				map.put("PART_NAME", part.name());
				map.put("TREE_NAME", part.tree());
				trees.add(map);
			}
		}
		return trees;
	}

	/**
	 * 
	 * @Title: fillConstraint 
	 * @Description:填充约束
	 * @param partCfg 当前参数配置
	 * @param part  当前参数注解
	 * @param sheets  SERVICE 中定义的SHEET列表
	 * @param treeLists  SERVICE 中定义的TreeList列表
	 * @param trees  SERVICE 中定义的Tree列表
	 * @param constraintAnnotations  SERVICE 中定义的约束注解列表
	 * @throws Exception
	 */
	public void fillConstraint(final PartConfig partCfg,final PART part,
			final SHEET[] sheets,final TREELIST[] treeLists,
			final TREE[] trees,final CONSTRAINT[] constraintAnnotations) throws Exception{
		// The part's own constraints are set first. getConstraintConfig returns null when none are
		// named, and in that case any constraints already on the config are left as they are.
		String[] constraintNames=part.constraints();
		List<ConstraintConfig> constraintCfgs=getConstraintConfig(constraintNames, constraintAnnotations);
		if(null != constraintCfgs)
			partCfg.setConstraints(constraintCfgs);
		// The recursion follows the annotations, not the configs: each column PART is resolved to
		// the column config of the same name in the sheet config that fillSheetConfig or
		// fillTreePart attached.
		if (PartType.SHEET == part.type()) {//table
			SHEET sheet = findSheet(part.sheet(), sheets);
			PART[] parts = sheet.parts();
			if (ArrayUtils.isEmpty(parts)) {//当前SHEET未设置列
				//SHEET注解未填充PART注解
				BizException.bizerr(BizErr.BIZ_ERR_36);
			}
			// This relies on the part's sheet config having been attached before constraints are
			// filled.
			SheetConfig sheetCfg = partCfg.getSheet();
			List<PartConfig> sheetPartCfgs = sheetCfg.getParts();
			for (PART sheetPart : parts) {
				PartConfig sheetPartCfg = findPartConfig(sheetPart.name(),
						sheetPartCfgs);
				fillConstraint(sheetPartCfg, sheetPart, sheets, treeLists, trees,
						constraintAnnotations);
			}
		} else if (PartType.TREELIST == part.type()) {//list
			TREELIST treeList = findTreeList(part.treeList(), treeLists);
			String treeName = treeList.tree();
			TREE tree = findTree(treeName, trees);
			PART[] parts = tree.parts();
			// The empty check comes before the early return below, so a shared list whose element
			// tree has no parts still reports BIZ_ERR_37.
			if (ArrayUtils.isEmpty(parts)) {
				//TreeList注解未填充PART注解
				BizException.bizerr(BizErr.BIZ_ERR_37);
			}
			TreeListConfig treeListCfg = partCfg.getTreeList();
			// Null here is the marker left by fillTreePart for a list shared with another part.
			// Its nested parts are filled through the part that first resolved the list.
			if (null == treeListCfg) {//结构与其他参数一致，约束已在该参数处填充
				return;
			}
			TreeConfig treeCfg = treeListCfg.getTree();
			List<PartConfig> treePartCfgs = treeCfg.getParts();
			for (PART treePart : parts) {
				PartConfig treePartCfg = findPartConfig(treePart.name(),
						treePartCfgs);
				fillConstraint(treePartCfg, treePart, sheets, treeLists, trees,
						constraintAnnotations);
			}
		} else if (PartType.TREE == part.type()) {//tree
			String treeName = part.tree();
			TREE tree = findTree(treeName, trees);
			PART[] parts = tree.parts();
			if (ArrayUtils.isEmpty(parts)) {
				//Tree注解未填充PART注解
				BizException.bizerr(BizErr.BIZ_ERR_38);
			}
			// Same sharing marker as for tree lists; the recursion below follows the tree
			// annotation's parts into the attached TreeConfig.
			TreeConfig treeCfg = partCfg.getTree();
			if (null == treeCfg) {//结构与其他参数一致，约束已在该参数处填充
				return;
			}
			List<PartConfig> treePartCfgs = treeCfg.getParts();
			for (PART treePart : parts) {
				PartConfig treePartCfg = findPartConfig(treePart.name(),
						treePartCfgs);
				fillConstraint(treePartCfg, treePart, sheets, treeLists, trees,
						constraintAnnotations);
			}
		}
	}
	
	
	/**
	 * 
	 * @Title: fillConstraint 
	 * @Description:填充约束
	 * @param msg MSG注解对象
	 * @param msgCfg MSG配置对象
	 * @param sheets  SERVICE 中定义的SHEET列表
	 * @param treeLists  SERVICE 中定义的TreeList列表
	 * @param trees  SERVICE 中定义的Tree列表
	 * @param constraintAnnotations  SERVICE 中定义的约束注解列表
	 * @throws Exception
	 */
	public void fillConstraint(final MSG msg,final MsgConfig msgCfg,
			final SHEET[] sheets,final TREELIST[] treeLists,final TREE[] trees,
			final CONSTRAINT[] constraintAnnotations) throws Exception{
		// Returns quietly when the message config has no parts or the annotation declares none.
		List<PartConfig> partCfgs=msgCfg.getParts();
		if(null== partCfgs || partCfgs.isEmpty()){
			return;
		}
		PART[] parts=msg.parts();
		if(ArrayUtils.isEmpty(parts)){
			return;
		}
		for(PART part : parts){
			// Every PART declared on the message must have a config with the same name.
			PartConfig partCfg=findPartConfig(part.name(), partCfgs);
			fillConstraint(partCfg, part, sheets, treeLists, trees, constraintAnnotations);
		}
	}

	/**
	 * 
	 * @Title: getConstraintConfig 
	 * @Description: 根据约束名称列表在约束注解对象列表中查找其详细约束配置
	 * @param constraintNames  约束名称列表
	 * @param constraints  约束注解对象列表
	 * @return List<ConstraintConfig>  约束详细配置列表
	 * @throws Exception
	 */
	public List<ConstraintConfig> getConstraintConfig(String[] constraintNames,CONSTRAINT[] constraints) throws Exception{
		// Null means no constraints, so the caller does not replace anything. Otherwise the list
		// has one config per name in the given order, and a name listed twice is resolved twice.
		if(ArrayUtils.isEmpty(constraintNames)){
			return null;
		}
		List<ConstraintConfig> constraintCfgs=new ArrayList<ConstraintConfig>();
		IAnnotationResolver resolver=new ConstraintResolver();
		for(String constraintName : constraintNames){
			CONSTRAINT constraint=findConstraint(constraintName, constraints);
			ConstraintConfig constraintCfg=(ConstraintConfig)resolver.resolve(constraint);
			constraintCfgs.add(constraintCfg);
		}
		return constraintCfgs;
	}
	
	/**
	 * 
	 * @Title: findConstraint 
	 * @Description: 根据约束名称在约束注解对象列表中查找对应的约束注解
	 * @param name 约束名称
	 * @param constraints  约束注解对象列表
	 * @return CONSTRAINT 约束注解对象
	 * @throws Exception
	 */
	public CONSTRAINT findConstraint(String name,CONSTRAINT[] constraints) throws Exception{
		// Reports BIZ_ERR_39 for a blank name, BIZ_ERR_40 for an empty array and BIZ_ERR_41 when
		// no constraint matches; the first exact match is returned.
		if(StringUtils.isBlank(name)){
			//约束名称不能为空
			BizException.bizerr(BizErr.BIZ_ERR_39);
		}
		if(ArrayUtils.isEmpty(constraints)){
			//找不到匹配名称的约束配置
			BizException.bizerr(BizErr.BIZ_ERR_40, new Object[]{name});
		}
		for(CONSTRAINT constraint : constraints){
			if(name.equals(constraint.name())){
				return constraint;
			}
		}
		//找不到匹配名称的约束配置
		BizException.bizerr(BizErr.BIZ_ERR_41, new Object[]{name});
		return null;
	}
	
	/**
	 * 
	 * @Title: findConstraint
	 * @Description:找寻MSG参数注解对象列表下各参数注解配置的约束注解
	 * @param msg MSG注解对象
	 * @param sheets  SHEET注解对象列表
	 * @return List<Map> 列表类型的对象，格式如下:
	 * PART_NAME :如果是SHEET的列则为：SHEET参数名称+"."+列名称，否则为：参数名称
	 * CONSTRAINT_NAMES:约束名称数组，即一个参数可以配置多个约束，其值类型为:String[]
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Map> findConstraint(MSG msg,SHEET[] sheets) throws Exception{
		// Collects constraint names only from message parts and from one level of sheet columns;
		// tree and tree-list parts are not visited. For a SHEET part "ORDER" whose column "ID"
		// names constraints, one entry has PART_NAME "ORDER.ID".
		PART[] parts=msg.parts();
		if(ArrayUtils.isEmpty(parts)){
			return null;
		}
		List<Map> constraints=new ArrayList<Map>();
		for(PART part : parts){
			String[] constraintNames=part.constraints();
			if(ArrayUtils.isNotEmpty(constraintNames)){
				// The raw map holds a String under PART_NAME and a String[] under
				// CONSTRAINT_NAMES.
				Map map=new HashMap<String,String[]>();
				map.put("PART_NAME", part.name());
				map.put("CONSTRAINT_NAMES", constraintNames);
				constraints.add(map);
			}
			if(part.type() == PartType.SHEET){
				SHEET sheet=findSheet(part.sheet(), sheets);
				PART[] sheetParts=sheet.parts();
				if(ArrayUtils.isNotEmpty(sheetParts)){
					for(PART sheetPart : sheetParts){
						String[] sheetConstraintNames=sheetPart.constraints();
						if(ArrayUtils.isNotEmpty(sheetConstraintNames)){
							Map map=new HashMap<String,String[]>();
							map.put("PART_NAME", part.name()+"."+sheetPart.name());
							map.put("CONSTRAINT_NAMES", sheetConstraintNames);
							constraints.add(map);
						}
					}
				}
			}
		}
		return constraints;
	}
	
}
