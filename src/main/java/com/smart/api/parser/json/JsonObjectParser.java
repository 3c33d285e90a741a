package com.smart.api.parser.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.smart.api.ErichParser;
import com.smart.api.ErichResponse;
import com.smart.base.exception.AException;

/**
 * Fills a new instance of the response class from the JSON text, field by field name.
 */
public class JsonObjectParser<T extends ErichResponse> implements ErichParser<T> {

  private Class<T> clazz;

  public JsonObjectParser(Class<T> clazz) {
    this.clazz = clazz;
  }

  public T parse(String json) throws AException {
    try {
      return new Gson().fromJson(json, clazz);
    } catch (JsonParseException e) {
      throw new AException(e);
    }
  }
}
