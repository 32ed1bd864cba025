/*
 * A runtime, class-level, inherited annotation that declares a named constraint, the validator
 * class to create and an optional argument string, which ConstraintResolver turns into a
 * ConstraintConfig.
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
public @interface CONSTRAINT {
	public String name();
	public Class validator();
	public String argu() default "";
 
}
