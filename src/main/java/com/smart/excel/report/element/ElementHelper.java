/*
 * Offers a static row helper that reads the container's begin row and returns zero.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.base.ITempletContainer;

public class ElementHelper
{
  public static int getAbsoluteRow(ITempletContainer tContainer, int row)
  {
    tContainer.getBeginRow();
    return 0;
  }
}
