/*
 * A runtime, inherited annotation that describes a whole service: its operation and binding names,
 * input and output messages, nested sheets, trees, lists, constraints, declared exceptions, kind
 * and description.
 */
package com.talnonia.crm.svf.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Inherited
public @interface SERVICE {
	public String operation();

	public String superOperation() default "";

	public String binding();

	public MSG inMsg();

	public MSG outMsg();

	public SHEET[] sheets() default {};

	public TREELIST[] treeList() default {};
	public TREE[] trees() default {};

	public CONSTRAINT[] constraints() default {};

	public EXCEPTION[] exceptions() default {};

	/**
	 * When a class does not set it, the kind defaults to ACQUIRE, the query-only kind.
	 */
	public ServiceType type() default ServiceType.ACQUIRE;

	public String desc();

}
