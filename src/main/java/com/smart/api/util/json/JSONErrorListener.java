package com.smart.api.util.json;

/**
 * Error callbacks for JSON handling. Each error call reports its position in the JSON text.
 */
public abstract interface JSONErrorListener {
  public abstract void start(String s);

  public abstract void error(String s, int jsonPos);

  public abstract void end();
}
