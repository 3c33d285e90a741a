/*
 * Byte-array form of Decoder that signals failure with DecoderException.
 */
package com.smart.api.util.codec;

public interface BinaryDecoder extends Decoder{
    byte[] decode(byte[] source) throws DecoderException;
}
