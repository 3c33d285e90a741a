package com.smart.api;

import com.smart.base.exception.ARuleException;

/**
 * One API call: names the response type it expects and checks its own rules before the response
 * is parsed.
 */
public interface ErichRequest<T extends ErichResponse> {

  Class<T> getResponseClass();

  void check() throws ARuleException;
}
