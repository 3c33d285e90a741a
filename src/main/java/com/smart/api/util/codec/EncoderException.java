/*
 * Checked exception that carries only a message, declared by the encoder interfaces.
 */
package com.smart.api.util.codec;

public class EncoderException extends Exception
{
  private static final long serialVersionUID = 639276068312354225L;

  public EncoderException(String pMessage)
  {
    super(pMessage);
  }
}
