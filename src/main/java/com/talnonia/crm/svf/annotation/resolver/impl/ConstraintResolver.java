/*
 * Turns a CONSTRAINT annotation into a ConstraintConfig. It copies the name and argument and
 * stores a new instance of the declared validator class.
 */
package com.talnonia.crm.svf.annotation.resolver.impl;

import com.ailk.biz.exception.BizErr;
import com.ailk.biz.exception.BizException;
import com.talnonia.crm.svf.annotation.CONSTRAINT;
import com.talnonia.crm.svf.annotation.resolver.interfaces.IAnnotationResolver;
import com.talnonia.crm.svf.config.ConstraintConfig;
import com.talnonia.crm.svf.validator.IPartValidator;

import java.lang.annotation.Annotation;

public class ConstraintResolver implements IAnnotationResolver {

	@Override
	public Object resolve(Annotation object) throws Exception {
		CONSTRAINT constraint = (CONSTRAINT) object;
		ConstraintConfig constraintCfg = new ConstraintConfig();

		constraintCfg.setArgu(constraint.argu());
		constraintCfg.setName(constraint.name());
		Class validatorClass = constraint.validator();

		// The validator class must implement IPartValidator; otherwise BIZ_ERR_20 is reported
		// through BizException.bizerr before the cast below.
		if (!IPartValidator.class.isAssignableFrom(validatorClass)) {
			BizException.bizerr(BizErr.BIZ_ERR_20);
		}
		// A new validator is created on each resolve, which needs an accessible no-arg
		// constructor.
		constraintCfg.setValidator((IPartValidator) constraint.validator()
				.newInstance());
		return constraintCfg;

	}

}
