package com.smart.api;

import java.io.Serializable;

/**
 * Base of every API response: the error code and message, and the raw body it was parsed from.
 */
public abstract class ErichResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  private String errorCode;

  private String msg;

  private String body;

  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }
}
