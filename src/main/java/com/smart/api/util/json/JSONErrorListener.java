/*
 * Callbacks for reporting JSON errors, each error carrying its position in the text.
 */
package com.smart.api.util.json;

public interface JSONErrorListener {
  public void start(String s);

  public void error(String s, int jsonPos);

  public void end();
}
