/*
 * A named list entry whose tree member names a TREE, used in SERVICE.treeList.
 */
package com.talnonia.crm.svf.annotation;

/**
 * 描述一个列表，tree 为其引用的目标结构树
 *
 */
public @interface TREELIST {
	public String name();

	public String tree();

}
