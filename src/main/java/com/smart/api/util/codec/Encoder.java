/*
 * Generic encoding contract on Object values, failing with the checked EncoderException.
 */
package com.smart.api.util.codec;

public interface Encoder
{
  Object encode(Object pArray)
    throws EncoderException;
}
