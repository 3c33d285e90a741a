/*
 * Checked exception for HTTP client failures, built from a message, a cause, or both, each handed
 * straight to Exception.
 */
package com.smart.base.exception;

public class HttpclientException extends Exception {
  private static final long serialVersionUID = 1L;

  public HttpclientException(String msg) {
    super(msg);
  }

  public HttpclientException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

  public HttpclientException(Throwable throwable) {
    super(throwable);
  }
}
