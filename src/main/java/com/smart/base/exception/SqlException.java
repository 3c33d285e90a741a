/*
 * Checked exception for SQL failures. Each constructor that takes a message builds a new Email,
 * records the message under SQL_EXCEPTION_MSG_TYPE and sends it with the subject SQL Exception.
 */
package com.smart.base.exception;

import com.smart.framework.email.Email;

import javax.servlet.http.HttpServletRequest;

/**
 * Constructors taking a message also send a notification e-mail.
 */
public class SqlException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SqlException(String msg)
  {
    super(msg);
    Email msgEmail = new Email();
    msgEmail.setIgnoreTime(60);
    msgEmail.addMsg("SQL_EXCEPTION_MSG_TYPE", msg);
    msgEmail.sendEmail("SQL Exception", null);
  }

  /**
   * Only this constructor passes a servlet request to sendEmail; the other mailing constructors
   * pass null.
   */
  public SqlException(String msg, HttpServletRequest request)
  {
    super(msg);
    Email msgEmail = new Email();
    msgEmail.setIgnoreTime(60);
    msgEmail.addMsg("SQL_EXCEPTION_MSG_TYPE", msg);
    msgEmail.sendEmail("SQL Exception", request);
  }

  public SqlException(String msg, Throwable throwable)
  {
    super(msg, throwable);
    Email msgEmail = new Email();
    msgEmail.setIgnoreTime(60);
    msgEmail.addMsg("SQL_EXCEPTION_MSG_TYPE", msg);
    msgEmail.sendEmail("SQL Exception", null);
  }

  /**
   * The cause-only constructor sends no mail.
   */
  public SqlException(Throwable throwable)
  {
    super(throwable);
  }
}
