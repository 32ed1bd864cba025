/*
 * Holds an operator's function privileges as a string map and domain privileges as a string set,
 * the shape returned by queryOperFuncPrivs.
 */
package com.talnonia.crm.priv.sv.menu;

import java.util.Map;
import java.util.Set;

public class OperMenuObject
{
  private Map<String, String> funcs;
  private Set<String> domains;

  public OperMenuObject()
  {
  }

  /**
   * Keeps the given map and set by reference, so later changes to them show through the getters.
   */
  public OperMenuObject(Map<String, String> funcPrivs, Set<String> domainPrivs)
  {
    this.funcs = funcPrivs;
    this.domains = domainPrivs;
  }

  public Set<String> getDomains()
  {
    return this.domains;
  }

  public Map<String, String> getFuncs() {
    return this.funcs;
  }

  public void setDomains(Set<String> domains) {
    this.domains = domains;
  }

  public void setFuncs(Map<String, String> funcs) {
    this.funcs = funcs;
  }
}
