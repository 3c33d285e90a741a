/*
 * Generic decoding contract on Object values, failing with the checked DecoderException.
 */
package com.smart.api.util.codec;

public interface Decoder
{
  Object decode(Object pArray)
    throws DecoderException;
}
