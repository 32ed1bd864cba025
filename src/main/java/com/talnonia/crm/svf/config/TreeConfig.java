/*
 * Holds a named group of PartConfig entries used as a part's tree or inside a tree list; toString
 * prints the name and each part in order, and exist tells whether any part has a given name.
 */
package com.talnonia.crm.svf.config;

import java.util.List;

public class TreeConfig {
	private String name;
	private List<PartConfig> parts;

	public List<PartConfig> getParts() {
		return parts;
	}

	public void setParts(List<PartConfig> parts) {
		this.parts = parts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// With no parts the result is empty even when a name is set, so the name is dropped from
		// the enclosing text.
		if (null == parts || parts.isEmpty()) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append("name="+name+";");
		buffer.append("parts=[");
		for (PartConfig part : parts) {
			buffer.append(part.toString());
		}
		buffer.append("]");
		return buffer.toString();
	}
	
	
	public boolean exist(String key){
		if (null == parts || parts.isEmpty()) {
			return false;
		}
		
		for (PartConfig part : parts) {
			String name = part.getName();
			// A null key throws here once parts is non-empty, while a part with a null name never
			// matches.
			if(key.equals(name)){
				return true;
			}
		}
		return false;
	}
}
