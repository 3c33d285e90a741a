package com.smart.api.util.json;

/**
 * Collects the start text and every error, with its position in the JSON text, into buffer.
 */
public abstract class BufferErrorListener implements JSONErrorListener {

  protected StringBuffer buffer = new StringBuffer();

  public void start(String s) {
    buffer.append(s).append('\n');
  }

  public void error(String s, int jsonPos) {
    buffer.append(jsonPos).append(": ").append(s).append('\n');
  }
}
