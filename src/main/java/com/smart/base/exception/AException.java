package com.smart.base.exception;

/**
 * Checked base exception carrying an error code and an error message.
 */
public class AException extends Exception {
  private static final long serialVersionUID = 1L;

  private String errCode;

  private String errMsg;

  public AException(String errCode, String errMsg) {
    super(errMsg);
    this.errCode = errCode;
    this.errMsg = errMsg;
  }

  public AException(Throwable cause) {
    super(cause);
    this.errMsg = cause.getMessage();
  }

  public String getErrCode() {
    return errCode;
  }

  public String getErrMsg() {
    return errMsg;
  }
}
