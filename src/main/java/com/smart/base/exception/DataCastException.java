package com.smart.base.exception;

/**
 * Checked exception with the four usual constructors: no arguments, message, message with cause,
 * and cause alone.
 */
public class DataCastException extends Exception {
  private static final long serialVersionUID = -277021418406338761L;

  /**
   * Creates a new DataCastException without detailed message.
   */
  public DataCastException() {
    super();
  }

  /**
   * Constructs a DataCastException with the specified detailed message.
   *
   * @param s
   *          the detailed message.
   */
  public DataCastException(String s) {
    super(s);
  }

  public DataCastException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataCastException(Throwable cause) {
    super(cause);
  }

}
