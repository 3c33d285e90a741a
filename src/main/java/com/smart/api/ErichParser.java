/*
 * Contract for turning a JSON text into a typed result, failing with AException.
 */
package com.smart.api;

import com.smart.base.exception.AException;

public interface ErichParser<T> {

  T parse(String json) throws AException;
}
