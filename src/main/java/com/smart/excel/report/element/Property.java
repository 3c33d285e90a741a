/*
 * Parses a semicolon-separated list of name='...' value='...' definitions into a map and looks up
 * values by property name.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.Logger;
import com.smart.excel.report.util.AnalyseTempletTool;
import com.smart.excel.report.util.HelpTools;

import java.util.HashMap;
import java.util.Map;

public class Property
{
  private static Logger log = Logger.getLogger(Property.class);

  public boolean setProperties(String properties)
  {
    // The text is split on ';' before matching, so a quoted value that contains a semicolon is cut
    // into separate entries.
    String[] pList = properties.split(SPLIT_PROPERTY_FLAG);
    String pName = null;
    String pValue = null;

    if (pList != null) {
      // Each call replaces the map. A repeated name keeps its last value, and entries missing a
      // quoted name or value are logged and skipped.
      this.properties = new HashMap<String, String>();

      for (int i = 0; i < pList.length; i++) {
        pName = AnalyseTempletTool.getSubInfo(
          pList[i], "[nN]ame\\s*=\\s*'.*?'");

        if (!HelpTools.notEmpty(pName)) {
          log.warn(new StringBuilder().append("Invalid property definition. [").append(pList[i]).append("]").toString());
        }
        else
        {
          pName = getTempletPropertyValue(pName);
          pValue = AnalyseTempletTool.getSubInfo(
            pList[i], "[vV]alue\\s*=\\s*'.*?'");

          if (!HelpTools.notEmpty(pValue)) {
            log.warn(new StringBuilder().append("Invalid property definition. [").append(pList[i]).append("]").toString());
          }
          else
          {
            pValue = getTempletPropertyValue(pValue);
            this.properties.put(pName, pValue);
          }

        }

      }

      return true;
    }

    return false;
  }

  public String getPropertyValue(String propertyName) {
    if (this.properties != null) {
      // Before any parse the answer is an empty string; after a parse, an unknown name gives null.
      String sRet = (String)this.properties.get(propertyName);

      return sRet;
    }

    return "";
  }

  protected String getTempletPropertyValue(String pName) {
    // The greedy pattern runs from the first quote to the last, and the quotes are then cut off,
    // so "name = 'title'" gives "title".
    String value = AnalyseTempletTool.getSubInfo(pName, "'.*'");

    if (HelpTools.notEmpty(value)) {
      return value.substring(1, value.length() - 1);
    }

    return "";
  }

  private static String SPLIT_PROPERTY_FLAG = ";";

  protected Map<String, String> properties;
}
