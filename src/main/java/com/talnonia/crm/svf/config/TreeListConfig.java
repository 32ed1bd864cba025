/*
 * Holds a name and a single TreeConfig, and prints them together as the treeList entry of a
 * PartConfig.
 */
package com.talnonia.crm.svf.config;

import org.apache.commons.lang3.StringUtils;

public class TreeListConfig {
	private String name;
	private TreeConfig tree;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TreeConfig getTree() {
		return tree;
	}

	public void setTree(TreeConfig tree) {
		this.tree = tree;
	}

	@Override
	public String toString() {
		// StringUtils.isEmpty is true for null or "", so an unnamed tree list prints nothing even
		// when it holds a tree.
		if (StringUtils.isEmpty(name)) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append("name=" + name + ";");
		buffer.append("tree={");
		// A null tree still prints as "tree={}", keeping the braces balanced.
		if (tree != null) {
			buffer.append(tree.toString());
		}
		buffer.append("}");
		return buffer.toString();
	}
}
