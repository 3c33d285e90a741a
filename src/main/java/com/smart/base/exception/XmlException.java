/*
 * Checked exception for XML handling, built from a message, a cause or both; the no-argument form
 * uses a fixed default message.
 */
package com.smart.base.exception;

public class XmlException extends Exception {
  private static final long serialVersionUID = 7165512387890051207L;

  public XmlException() {
    super("This exception information is throw by XMLEXCEPTION! ");
  }

  public XmlException(String msg) {
    super(msg);
  }

  public XmlException(String msg, Throwable throwable) {
    super(msg, throwable);
  }

  public XmlException(Throwable throwable) {
    super(throwable);
  }

  /**
   * Takes the cause first and hands the arguments to Exception as (message, cause), so getMessage
   * returns the string argument.
   */
  public XmlException(Throwable tb, String cause) {
    super(cause, tb);
  }

}
