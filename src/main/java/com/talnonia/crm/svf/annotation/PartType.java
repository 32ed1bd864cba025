/*
 * The kinds of data a PART can declare, from plain strings to sheets and trees.
 */
package com.talnonia.crm.svf.annotation;

public enum PartType {
	STRING,
	SEQUENCE,
	
	 
	SHEET, 
	BOContainer,
	COMPLEX,
	
	 
	TREE,
	TREELIST;
	
	 
	
}
