/*
 * A HashMap of String keys to String values, given its own type name.
 */
package com.smart.api.util;

import java.util.HashMap;

public class ErichHashMap extends HashMap<String, String> {
  private static final long serialVersionUID = 1L;
}
