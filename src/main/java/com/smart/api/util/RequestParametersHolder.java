/*
 * Holds three parameter groups as ErichHashMap fields: required protocol parameters, optional
 * protocol parameters and application parameters. Each setter stores the map reference it is
 * given, and the getter returns that same reference. Every field stays null until its setter is
 * called.
 */
package com.smart.api.util;

public class RequestParametersHolder {

  private ErichHashMap protocalMustParams; // 协议必须参数
  private ErichHashMap protocalOptParams; // 协议可选参数
  private ErichHashMap applicationParams;

  public ErichHashMap getProtocalMustParams() {
    return protocalMustParams;
  }

  public void setProtocalMustParams(ErichHashMap protocalMustParams) {
    this.protocalMustParams = protocalMustParams;
  }

  public ErichHashMap getProtocalOptParams() {
    return protocalOptParams;
  }

  public void setProtocalOptParams(ErichHashMap protocalOptParams) {
    this.protocalOptParams = protocalOptParams;
  }

  public ErichHashMap getApplicationParams() {
    return applicationParams;
  }

  public void setApplicationParams(ErichHashMap applicationParams) {
    this.applicationParams = applicationParams;
  }

}
