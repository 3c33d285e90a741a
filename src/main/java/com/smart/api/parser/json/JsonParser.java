/*
 * Turns a JSON reply into a one-element list that holds the request's response object. The request
 * is checked first. If a rule is broken, a new response is built with the rule's error code and
 * message, and nothing is parsed.
 */
package com.smart.api.parser.json;

import com.smart.api.ErichParser;
import com.smart.api.ErichRequest;
import com.smart.api.ErichResponse;
import com.smart.base.exception.AException;
import com.smart.base.exception.ARuleException;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

  public <T extends ErichResponse> List<T> analysis(ErichRequest<T> request, String json)
      throws AException {
    List<T> results = new ArrayList<T>();
    ErichParser<T> parser = new JsonObjectParser<T>(request.getResponseClass());

    T tRsp;
    try {
      // Checking comes before parsing, so when check fails the json argument is never read.
      request.check();
    } catch (ARuleException e1) {
      try {
        // Needs an accessible no-argument constructor on the response class; either reflection
        // failure is wrapped in AException.
        tRsp = request.getResponseClass().newInstance();
      } catch (InstantiationException e) {
        throw new AException(e);
      } catch (IllegalAccessException e) {
        throw new AException(e);
      }
      tRsp.setErrorCode(e1.getErrCode());
      tRsp.setMsg(e1.getErrMsg());
      results.add(tRsp);
      return results;
    }
    try {
      tRsp = parser.parse(json);
    } catch (AException e) {
      e.printStackTrace();
      throw e;
    }
    // Only parsed responses keep the raw JSON as their body; the rule-failure response gets none.
    tRsp.setBody(json);
    results.add(tRsp);
    return results;
  }
}
