/*
 * Declares a record cursor over report data: moving to the first record, stepping with next and
 * hasNext, and reading fields by name. It also declares building records from fields or maps, or
 * replacing the whole record list. It extends IDataSourceListener, with deprecation warnings
 * suppressed.
 */
package com.smart.excel.report;

import com.smart.excel.report.datasource.IDataSourceListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Virtual data source that is read record by record.
 */
@SuppressWarnings("deprecation")
public interface DataSource extends IDataSourceListener {

  public boolean moveToFirst();

  public Map<?, ?> next();

  public boolean hasNext();

  public void undoNext();

  public String getString(String field);

  public Object getValue(String field);

  public int size();

  public Iterator<?> iterator();

  public boolean addField(String field, Object value);

  public boolean setFieldValue(String field, Object value);

  public boolean addRecord();

  public boolean addRecord(Map<?, ?> fieldMap);

  public void setRecordList(List<?> listRecord);

}
