/*
 * Holds a data source's records as a list of maps with one shared cursor, plus the parameters,
 * config and listeners used to fill and read them. A call to queryData first rebuilds params from
 * the map given to setParamInit. It then asks the query listener whether to skip, runs the
 * subclass query with params, and notifies the listener afterwards. Records come from a subclass
 * query, from addField/addRecord or from setRecordList. They are read through the cursor by
 * getValue, next and the iterator, which all move the same index field.
 */
package com.smart.excel.report.datasource;

import com.smart.excel.report.IQueryDataListener;
import com.smart.excel.report.Logger;
import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.element.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class BaseDataSource implements IDataSource {
	private static Logger log=Logger.getLogger(BaseDataSource.class);
	public BaseDataSource(){
		// Both constructors create params, so setParameter can write to it at once.
		params=new HashMap();		
	}
	
	public BaseDataSource(DataSourceConfig config,String name){
		setConfigInfo(config,name);
		params=new HashMap();	
	}
	
	/**
	 * 设置数据源的配置信息设置数据源的配置信息设置
	 * 
	 * @param config
	 * @param name
	 */
	public final void setConfigInfo(DataSourceConfig config,String name){
		this.config=config;	
		this.name=name;
		
	}

	public String getName(){
		return this.name;
	}
	/**
	 * 获取数据源配置
	 * @return
	 */
	public final DataSourceConfig getConfig(){
		return config;
	}
	
	/**
	 * 设置参数
	 * @param param
	 * @param value
	 */
	public final void setParameter(String param,Object value) {
		{
			// A later value for the same name overwrites the earlier one; this map is what query
			// receives.
			params.put(param,value);		  
		}
	}
	
	/**
	 * 如果是静态数据源调用此方法将直接被移交给query(Map params)处理，动态数据源（数据是动态连接的，
	 * 是否返回是有条件约束的）除了后者扩展query(Map params)外，动态数据源类还应该继承query(Map param)。
	 */

	public final int queryData() throws Exception{
		// This stays QUERY_FAILURE when the listener vetoes the query.
		int queryResult=IDataSource.QUERY_FAILURE;
		// Params are rebuilt from the init map on every call, before the listener sees this
		// source.
		loadInitParams();
		boolean needQueryThis=true;
		// When beforeQuery returns true, query is skipped but afterQuery still runs.
		if(queryListener!=null && queryListener.beforeQuery(this)){
			needQueryThis=false;
		}
		if(needQueryThis){
			queryResult=query(params);
		}
		// This is not reached if query throws, because the exception passes straight out.
		if(queryListener!=null){
			queryListener.afterQuery(this);
		}
		return queryResult;
	}
	
	/**
	 * 需要子类继承此方法来实现它本身的query机制。
	 * 
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public int query(Map param) throws Exception{
		// Default result for sources that do not override query.
		return IDataSource.QUERY_FAILURE;
	}

	
	/**
	 * 根据初始参数为数据源设置参数
	 */
	private  final void loadInitParams() throws Exception{
		// Copies each config parameter's value from paramsInit into params. For example, config
		// params [a, b] with paramsInit {a: a Variable whose getString is "1"} leave params as {a:
		// "1"}.
		Object  variable=null,tempObj=null;
		boolean resetParam=false;
		String temp="",value="";
		Map paramsInit=getParamInit();
		List configParams=getConfig().getParams();
		// With no init map, params keeps whatever setParameter stored and is not cleared.
		if(paramsInit==null || params==null){
			return;
		}
		if(params.size()>0){
			// Values set directly are dropped so that only init values remain.
			params.clear();
		}
		if(paramsInit.size()!=configParams.size()){
			// A count mismatch is only logged; matching still goes by name below.
			log.warn("The initialial parameters are not equal the datasource config parameters! 2");
		}
		for(int i=0;i<configParams.size();i++){
			variable=paramsInit.get((String)configParams.get(i));
			// A config name with no init entry leaves that parameter unset.
			if(variable == null){
				continue;
			}
			String fieldValue=null;
			if(variable instanceof Variable){
				tempObj=((Variable)variable).getString();
				if(tempObj!=null){
					fieldValue=tempObj.toString();
				}
			}else{
				// A non-Variable entry is logged and skipped, so that parameter stays unset.
				log.error(new StringBuilder().append("In BaseDataSource.getParam();[")
						.append((String)configParams.get(i))
						.append("] Unknown parameter define.").toString());
			}
			if(fieldValue!=null){
				setParameter((String)configParams.get(i) , fieldValue);
			}
		}
		
	}
	
	/**
	 * 设置数据源的参数
	 * @param paramInit
	 */
	public final void setParamInit(Map paramInit){
		if(paramInit!=null){
			// A copy is stored, so later changes to the caller's map have no effect; null keeps
			// the previous map.
			this.paramsInit=new HashMap(paramInit);
		}
	}
	
	private Map paramsInit=null;
	public final Map getParamInit(){
		return this.paramsInit;
	}
	/**
	 * 将数据源游标向首位移动
	 * @return 是否存在记录
	 */
	public boolean moveToFirst(){
		// An empty or missing list leaves index unchanged and reports false.
		if(recordList!=null && recordList.size()>0){
			index=0;
			return true;
		}
		return false;
	}
	
	  
  /**
   * 取得下一个数据源。当有多个Variable相对应于一个数据源时，使用此方法可避免每个Variable都读取一个数据源。
   * 
   * @return Map 数据源
   */

    public Map next() {
    if (recordList == null) {
      return null;
    }
    // This advances and returns the next record. On the last record it still increments index past
    // the end and returns null. With 2 records and index 0, the first call returns record 1, and
    // the second sets index to 2 and returns null.
    if (index + 1 < recordList.size() && recordList.size() > 0) {
      return (Map) recordList.get(++index);
    } else {
      index++;
      return null;
    }
  }

  public boolean hasNext() {
    if (recordList == null || index == -1) {
      return false;
    } else if (index + 1 <= recordList.size() ) {
      return true;
    }
    return false;
  }

  public void undoNext() {
    // The cursor never moves below the first record.
    if (index > 0) {
      index--;
    }
  }

  public String getString(String fieldName) {
    // An empty string covers no list, no current record and a null value alike.
    if (recordList == null) {
      return "";
    }
    Object value = getValue(fieldName);
    if (value != null){
      return value.toString();
    }
    return "";
  }

  /**
   * 取得当前记录中指定字段的值，字段监听器总是被应用，applyListener未被使用。<br>
   * 如果监听器返回null，则返回字段的原始值。
   */
  public Object getValue(String fieldName, boolean applyListener) {
    // The listener's result replaces the stored value, except when the listener returns null for a
    // non-null value, which keeps the original.
    if(checkIndexSafe()){
    	Map curRecord = (Map) recordList.get(index);
    	if (curRecord == null){
    		return null;
    	}
    	final Object orignalValue = curRecord.get(fieldName);   
        Object retValue = getFieldListenerValue(fieldName,orignalValue);
        if(orignalValue != null && retValue == null){
        	return orignalValue;
        }
        return retValue;
      }
      return null;
  }

  public Object getValue(String fieldName) {
    return this.getValue(fieldName, true);
  }
  
  /**
   * 返回当前纪录
   * 
   * @return
   */
  public Map getCurRecord(){
	    if(checkIndexSafe()){
	    	return (Map)recordList.get(index);
	    }
	    return null;
  }


  private final Object getFieldListenerValue(String fieldName,Object obj){
		// Returning null here makes getValue fall back to the stored value.
		if(fieldListener==null){
			return  null;
		}
		
		Object retValue=null;
		String[] fields = fieldListener.getFields();

		// A null field list means the listener applies to every field; otherwise names match
		// case-insensitively.
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equalsIgnoreCase(fieldName)) {
					retValue =fieldListener.getValue(this, fieldName,obj);
					return retValue;
				}
			}
		} else {
			retValue =fieldListener.getValue(this, fieldName,obj);
			return retValue;
		}
		return retValue;
	}

  public int size() {
    return recordList == null ? 0 : recordList.size();
  }

  public final Map getParams(){
	  return params;
  }
  
  /**
   * 取得字段的类型
   * @param fieldName
   * @return
   */
  public String getFieldType(String fieldName){
	  // The type is looked up by field name in the config's field map and cast to String.
	  return (String)config.getFields().get(fieldName);
  }

  public final boolean setQueryDataListener(IQueryDataListener listener){
	  // A null listener is rejected and the previous one is kept.
	  if(listener!=null){
		  queryListener=listener;
		  return true;
	  }
	  return false;
  }
  
  public final boolean setFieldListener(IFieldListener listener){
	  if(listener!=null){
		  fieldListener=listener;
		  return true;
	  }
	  return false;
  }
  
  public String toString(){
	  return this.getClass().getName();
  }
  
  /**
   * 初始化数据源的尺寸
   * @param dataSourceCapacity 
   */
  public void initializeDataSourceCapacity(int dataSourceCapacity){
	    // The list is empty afterwards in both branches. An existing list must be an ArrayList for
	    // the cast to succeed.
	    if(recordList == null){
	    	recordList = new ArrayList<Object>(dataSourceCapacity);
	    }else{
		    this.recordList.clear();
		    ((ArrayList<?>)recordList).ensureCapacity(dataSourceCapacity);
	    }
  }
  public String getType(){
	  return "";
  }
  
  public boolean initialize() throws Exception{
	  return true;
  }
  public void destroy() throws Exception {
		
  }
  
  /**
   * 添加字段的名称到数据中
   * 
   * @param field
   * @param value
   */
  public boolean addField(String field,Object value) {
	  // A null value is refused, so a null column never appears as a key in the record.
	  if(field==null || value== null){
		  return false;
	  }
	  if(tempRecord== null){
		  tempRecord=new HashMap();
	  }
	  tempRecord.put(field, value);
	  return true;
  }
  
  /**
   * 设置在该数据游标处的字段值
   * 
   * @param fieldName
   * @param value
   */
  public boolean setFieldValue(String fieldName,Object value) {
	  // Only a field already present with a non-null value at the cursor can be replaced; new
	  // fields cannot be added here.
	  if(fieldName==null || "".equals(fieldName)){
		  return false;
	  }
	  if(value== null){
		  return false;
	  }
	  if(checkIndexSafe()){
		  Map curRecord=(Map)recordList.get(index);
		  Object fieldValue=curRecord.get(fieldName);
		  if(fieldValue == null){
			  return false;
		  }
		  curRecord.put(fieldName, value);
		  return true;
	  }
	  return false;
  }


  private boolean checkIndexSafe(){
	  if(recordList != null && index < recordList.size() && recordList.size()>0){
		  return true;
	  }
	  return false;
  }
  
  /**
   * Map that addField fills until addRecord moves it into recordList.
   */
  private Map tempRecord=null;
  /**
   * 添加一条新纪录
   */
  public boolean addRecord() {
	  // After the first record is added, tempRecord is a fresh empty map. A later call with no
	  // addField therefore appends an empty record and returns true.
	  if(tempRecord != null){
		  addRecord(tempRecord);
		  tempRecord=new HashMap();
		  return true;
	  }else{
		  return false;
	  }
  }
  
  /**
   * 添加一条新纪录
   */
  public boolean addRecord(Map map) {	
	  if(recordList==null){
		  recordList=new ArrayList();
	  }
	  recordList.add(map);
	  return true;
  }
  
  /**
   * 直接将一个数据表赋值给该数据源
   * 
   * @param list 
   */
  public final void setRecordList(List list){
	  // The list is stored as given; the cursor rewinds only when it is non-empty.
	  this.recordList=list;
	  moveToFirst();
  }
  

	public Iterator iterator() {
		// The iterator reads and moves the same index as next and getValue. It starts at the
		// current cursor, not at record 0.
		return new Iterator(){

			public void remove() {
				if(recordList == null){
					return;
				}
				// removes the record that next returned, the one before the cursor
				if(index > 0 && index <= recordList.size()){
					recordList.remove(--index);
				}
			}

			public boolean hasNext() {
				if(recordList == null){
					return false;
				}
				
				if(checkIndexSafe()
						&& index < recordList.size()){
					return true;
				}
				return false;
			}

			public Object next() {
				if(recordList == null || recordList.size()<1){
					throw new NoSuchElementException("Datasource is empty! ["+getName()+"]");
				}
				if(checkIndexSafe()){
					// Returns the record at the cursor, then advances it.
					return recordList.get(index++);
				}else{
					throw new IndexOutOfBoundsException("Index: "+index+" Size: "+size());
				}
			}
			
		};
	}  
  
  /**
   * Cursor into recordList shared by every read method; starts at the first record.
   */
  private int index=0;
  private DataSourceConfig config=null;
  private Map params=null;
  private IQueryDataListener queryListener=null;
  private IFieldListener fieldListener=null;
  private String name;
  //参与计算的数据源的一条结果集，设置纪录很容易，替换也很容易。
  protected List recordList=null;
}
