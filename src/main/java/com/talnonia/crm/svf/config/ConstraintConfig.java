/*
 * Holds one constraint on a part: its name, the IPartValidator that checks it and an argument
 * string, which toString prints as semicolon-ended key=value pairs.
 */
package com.talnonia.crm.svf.config;

import com.talnonia.crm.svf.validator.IPartValidator;

public class ConstraintConfig {
	private String name;
	private IPartValidator validator;
	private String argu;

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public IPartValidator getValidator() {
		return validator;
	}


	public void setValidator(IPartValidator validator) {
		this.validator = validator;
	}


	public String getArgu() {
		return argu;
	}


	public void setArgu(String argu) {
		this.argu = argu;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("name=" + name + ";");
		// Only the validator's simple class name is printed, and the validator must be set before
		// toString or this line throws.
		buffer.append("validator=" + validator.getClass().getSimpleName() + ";");
		buffer.append("argu=" + argu + ";");
		return buffer.toString();
	}
}
