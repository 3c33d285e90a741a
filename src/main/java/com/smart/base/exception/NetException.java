/*
 * Checked exception for network failures, built from a message, a cause, or both, each handed
 * straight to Exception.
 */
package com.smart.base.exception;

public class NetException extends Exception {
  private static final long serialVersionUID = 7165512387890051207L;

  public NetException(String msg) {
    super(msg);
  }

  public NetException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

  public NetException(Throwable throwable) {
    super(throwable);
  }
}
