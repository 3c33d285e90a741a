/*
 * Checked exception for parse failures, built from a message, a cause, or both, passed straight to
 * Exception.
 */
package com.smart.base.exception;

public class ParseException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ParseException(String strMsg)
  {
    super(strMsg);
  }

  public ParseException(Throwable t)
  {
    super(t);
  }

  public ParseException(String strMsg, Throwable t)
  {
    super(strMsg, t);
  }
}
