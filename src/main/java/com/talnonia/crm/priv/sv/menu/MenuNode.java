/*
 * Mutable bean for one menu directory node. It holds the node's id, its parent's id, its depth
 * level, and leaf and visible flags, each set through a plain setter.
 */
package com.talnonia.crm.priv.sv.menu;

/**
 * 菜单目录节点
 */
public class MenuNode
{
  private String menuId;
  private String parentId;
  /**
   * Stays 0 until setLevel is called, and both boolean flags stay false until set.
   */
  private int level;
  private boolean leaf;
  private boolean visible;

  public String getMenuId()
  {
    return this.menuId;
  }

  public void setMenuId(String menuId) {
    this.menuId = menuId;
  }

  public String getParentId() {
    return this.parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
