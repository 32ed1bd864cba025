/*
 * A named group of PART entries, used as an element of SERVICE.sheets.
 */
package com.talnonia.crm.svf.annotation;

public @interface SHEET {
	public String name();

	public PART[] parts();
}
