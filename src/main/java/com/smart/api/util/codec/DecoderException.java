/*
 * Checked exception that carries only a message, declared by the decoder interfaces.
 */
package com.smart.api.util.codec;

public class DecoderException extends Exception
{
  private static final long serialVersionUID = -8524444543640582985L;

  public DecoderException(String pMessage)
  {
    super(pMessage);
  }
}
