/*
 * A named group of PART entries, used as an element of SERVICE.trees.
 */
package com.talnonia.crm.svf.annotation;

public @interface TREE {
	public String name();

	public PART[] parts();

}
