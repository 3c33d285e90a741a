/*
 * AException carrying an error code and message; JsonParser turns it into an error response.
 */
package com.smart.base.exception;

public class ARuleException extends AException {
  private static final long serialVersionUID = -7787145910600194272L;

  public ARuleException(String errCode, String errMsg) {
    super(errCode, errMsg);
  }
}
