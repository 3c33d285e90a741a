/*
 * On end, prints the inherited buffer's contents to standard output.
 */
package com.smart.api.util.json;

public class StdoutStreamErrorListener extends BufferErrorListener {

  @Override
  public void end() {
    System.out.print(buffer.toString());
  }

}
