/*
 * Describes one part: its name, description, PartType, constraint list and at most one each of a
 * sheet, tree and tree list. SheetConfig and TreeConfig hold further PartConfig lists, and
 * TreeListConfig holds a TreeConfig, so parts nest into a tree of any depth. toString walks that
 * tree by calling toString on whichever nested configs are set and then on each constraint. The
 * description is stored but never printed.
 */
package com.talnonia.crm.svf.config;

import com.talnonia.crm.svf.annotation.PartType;

import java.util.List;

public class PartConfig {
    private String name;
    private String desc;
    private PartType type;
    private SheetConfig sheet;
    private TreeListConfig treeList;
    private TreeConfig tree;
    private List<ConstraintConfig> constraints;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

    public PartType getType() {
        return type;
    }

    public void setType(PartType type) {
        this.type = type;
    }

    public SheetConfig getSheet() {
        return sheet;
    }

    public void setSheet(SheetConfig sheet) {
        this.sheet = sheet;
    }

    public List<ConstraintConfig> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<ConstraintConfig> constraints) {
        this.constraints = constraints;
    }
    

	public TreeListConfig getTreeList() {
		return treeList;
	}

	public void setTreeList(TreeListConfig treeList) {
		this.treeList = treeList;
	}

	public TreeConfig getTree() {
		return tree;
	}

	public void setTree(TreeConfig tree) {
		this.tree = tree;
	}

	@Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("name=" + name + ";");
        // type must be non-null here, since toString is called on it directly.
        buffer.append("type=" + type.toString() + ";");
        if (sheet != null) {
            buffer.append("sheet=" + sheet.toString() + ";");
        }
        if(tree != null){
        	// Unlike sheet, the tree and treeList text gets no trailing semicolon, so it runs
        	// straight into what follows.
        	buffer.append("tree="+tree.toString());
        }
        if(treeList != null){
        	buffer.append("treeList="+treeList.toString());
        }
        // Constraints are joined with no separator of their own; each ConstraintConfig already
        // ends its text with a semicolon.
        if (null != constraints && !constraints.isEmpty()) {
            buffer.append("constraints=[");
            for (ConstraintConfig constraint : constraints) {
                buffer.append(constraint.toString());
            }
            buffer.append("]");
        }
        return buffer.toString();
    }
}
