/*
 * Builds an HQL from-clause step by step: each add method appends one condition to a shared where
 * buffer, joined with and, and returns the builder for chaining. Conditions are skipped when their
 * value is null or empty. String values are wrapped in single quotes with embedded quotes doubled,
 * and other values are appended through toString. getHQL joins the entity, alias, conditions and
 * the single order-by clause, and may be called at any point to read the current state.
 */
package com.smart.utils;

import java.util.Iterator;
import java.util.List;

public class HQLUtils {

	/**
	 * Placed verbatim after from in getHQL.
	 */
	private String entityName;

	/**
	 * Prefixed with a dot to property names in most conditions and in every order-by column;
	 * methods ending in NotAppendAlias or NotAppendAlia leave the property as given.
	 */
	private String alias = "a";

	/**
	 * An empty buffer means no condition yet, so each add method appends and only when text is
	 * already there, and getHQL omits where while it stays empty.
	 */
	private StringBuffer whereCondition = new StringBuffer("");

	/**
	 * Either empty or text starting with a space, appended after the conditions; each addOrderBy
	 * call replaces it.
	 */
	private String orderBy = "";

	/**
	 * Keeps the default alias a, so new HQLUtils("User").getHQL() gives from User a with a leading
	 * space.
	 */
	public HQLUtils(String entityName) {
		super();
		this.entityName = entityName;
	}
	
	/**
	 * Uses the given alias in place of a; new HQLUtils("User","u").addEqual("id",1) yields from
	 * User u where u.id = 1.
	 */
	public HQLUtils(String entityName,String alias){
		super();
		this.entityName = entityName;
		this.alias = alias;
	}
	
	/**
	 * 描述:添加like查询
	 * @param property
	 * @param value
	 * @return
	 */
	public HQLUtils addLike(String property,String value){
		// Skips the condition when either argument is empty; addLike("name","O'Neil") appends
		// a.name like '%O''Neil%'. Percent and underscore inside value reach the pattern unchanged
		// and act as wildcards.
		if(org.apache.commons.lang.StringUtils.isEmpty(value) || org.apache.commons.lang.StringUtils.isEmpty(property)){
			return this;
		}
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" like '%"+value.toString().replace("'", "''")+"%'");
		return this;
	}
	
	public HQLUtils addLikeIgnoreCase(String property,String value){
		if(org.apache.commons.lang.StringUtils.isEmpty(value) || org.apache.commons.lang.StringUtils.isEmpty(property)){
			return this;
		}
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		// Both sides are uppercased so case does not matter; the value is uppercased before quote
		// doubling, which leaves the quotes unchanged.
		whereCondition.append("upper("+alias+"."+property+") like '%"+value.toString().toUpperCase().replace("'", "''")+"%'");
		return this;
	}
	
	/**
	 * 描述:添加like查询
	 * @param property
	 * @param value
	 * @return
	 */
	public HQLUtils addEndWith(String property,String value){
		// Puts the wildcard only in front, so addEndWith("code","01") appends a.code like '%01'
		// and matches values ending in 01.
		if(org.apache.commons.lang.StringUtils.isEmpty(value) || org.apache.commons.lang.StringUtils.isEmpty(property)){
			return this;
		}
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" like '%"+value.toString().replace("'", "''")+"'");
		return this;
	}
	
	public HQLUtils addStartWith(String property,String value){
		if(org.apache.commons.lang.StringUtils.isEmpty(value) || org.apache.commons.lang.StringUtils.isEmpty(property)){
			return this;
		}
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		// Wildcard only at the end: addStartWith("code","01") appends a.code like '01%'.
		whereCondition.append(alias+"."+property+" like '"+value.toString().replace("'", "''")+"%'");
		return this;
	}
	
	/**
	 * 描述:添加=查询
	 * @param property 字段名称
	 * @param value 值
	 * @return
	 */
	public HQLUtils addEqual(String property,Object value){
		// A null value or an empty property adds nothing, and so does an empty string. A string of
		// spaces passes this check but is trimmed below, giving a.p = ''.
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(alias+"."+property+" = '"+value.toString().trim().replace("'", "''")+"'");
		}else{
			// Non-string values go in unquoted through toString, so Integer 5 gives a.p = 5 and a
			// Boolean gives true or false.
			whereCondition.append(alias+"."+property+" = "+value);
		}
		return this;
	}
	
	public HQLUtils addEqualIgnoreCase(String property,Object value){
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			// Only string values are compared case-insensitively; other types fall through to a
			// plain equality as in addEqual.
			whereCondition.append("upper("+alias+"."+property+") = '"+value.toString().trim().toUpperCase().replace("'", "''")+"'");
		}else{
			whereCondition.append(alias+"."+property+" = "+value);
		}
		return this;
	}
	
	public HQLUtils addEqualNotAppendAlias(String property,Object value){
		// Uses isBlank, so a property of only spaces is skipped. The property is written as given,
		// so a qualified name can be passed, and the string value is not trimmed.
		if(value==null || org.apache.commons.lang.StringUtils.isBlank(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(property+" = '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(property+" = "+value);
		}
		return this;
	}
	
	/**
	 * 描述:添加!=查询
	 * @param property
	 * @param value
	 * @return
	 */
	public HQLUtils addNotEqual(String property,Object value){
		// Same skip rules as addEqual, except that a property of only spaces is skipped too.
		if(value==null || org.apache.commons.lang.StringUtils.isBlank(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(alias+"."+property+" != '"+value.toString().trim().replace("'", "''")+"'");
		}else{
			// The numeric form has no space after !=, e.g. a.age !=5, which parses the same.
			whereCondition.append(alias+"."+property+" !="+value);
		}
		return this;
	}
	
	public HQLUtils addNotEqualIgnoreCase(String property,Object value){
		if(value==null || org.apache.commons.lang.StringUtils.isBlank(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append("upper("+alias+"."+property+") != '"+value.toString().trim().toUpperCase().replace("'", "''")+"'");
		}else{
			// Non-string values are compared as in addNotEqual, without upper.
			whereCondition.append(alias+"."+property+" !="+value);
		}
		return this;
	}

	/**
	 * 描述:添加大于查询
	 * @param property
	 * @param value
	 * @return
	 */
	public HQLUtils addGreatThan(String property,Object value){
		// Unlike addGreatEqualThan, an empty string is not skipped and yields a.p > ''.
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(alias+"."+property+" > '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(alias+"."+property+" > "+value);
		}
		return this;
	}
	
	public HQLUtils addGreatEqualThan(String property,Object value){
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			// Strings compare as text, so date strings order correctly only when their format
			// sorts the same as the dates.
			whereCondition.append(alias+"."+property+" >= '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(alias+"."+property+" >= "+value);
		}
		return this;
	}
	
	public HQLUtils addGreatEqualThanNotAppendAlia(String property,Object value){
		// Same as addGreatEqualThan, but the property is written without the alias prefix.
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(property+" >= '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(property+" >= "+value);
		}
		return this;
	}

	/**
	 * 描述:添加小于查询
	 * @param property
	 * @param value
	 * @return
	 */
	public HQLUtils addLessThan(String property,Object value){
		// As with addGreatThan, an empty string still adds a.p < ''.
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(alias+"."+property+" < '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(alias+"."+property+" < "+value);
		}
		return this;
	}
	
	public HQLUtils addLessEqualThan(String property,Object value){
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(alias+"."+property+" <= '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(alias+"."+property+" <= "+value);
		}
		return this;
	}
	
	public HQLUtils addLessEqualThanNotAppendAlia(String property,Object value){
		// Same as addLessEqualThan without the alias prefix; paired with
		// addGreatEqualThanNotAppendAlia it can bound a qualified property from both sides.
		if(value==null || org.apache.commons.lang.StringUtils.isEmpty(property)) return this;
		if((value instanceof String) && org.apache.commons.lang.StringUtils.isEmpty(value.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		if(value instanceof String){
			whereCondition.append(property+" <= '"+value.toString().replace("'", "''")+"'");
		}else{
			whereCondition.append(property+" <= "+value);
		}
		return this;
	}

	/**
	 * 描述:添加in查询
	 * @param property
	 * @param list
	 * @return
	 */
	public HQLUtils addIn(String property,List<?> list){
		// A null list, an empty list, or a list of only nulls adds nothing, and the property is
		// not checked. For ["x", 3, null] the clause is a.p in ('x',3); strings here are not
		// trimmed.
		if(list==null || list.size()==0) return this;
		Iterator<?> iterator = list.iterator();
		StringBuffer sb = new StringBuffer("");
		while(iterator.hasNext()){
			Object obj = iterator.next();
			if(obj==null) continue;
			if(!"".equals(sb.toString())){
				sb.append(",");
			}
			if(obj instanceof String){
				sb.append("'"+obj.toString().replace("'", "''")+"'");
			}else{
				sb.append(obj);
			}
		}
		if("".equals(sb.toString())) return this;
		
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" in (" +sb.toString()+")");
		return this;
	}
	
	/**
	 * @param property
	 * @param hql
	 * @return
	 */
	public HQLUtils addNotIn(String property,String hql){
		// The hql text is placed inside the parentheses unchanged, so it must be a complete
		// subquery such as select b.id from B b, with its quoting left to the caller; property is
		// not checked for emptiness.
		if(org.apache.commons.lang.StringUtils.isEmpty(hql)) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" not in (" +hql+")");
		return this;
	}
	
	public HQLUtils addIn(String property,Object[] array){
		if(array==null || array.length==0) return this;
		StringBuffer sb = new StringBuffer("");
		for(int i=0;i<array.length;i++){
			Object obj = array[i];
			// Unlike the List overload, elements whose text trims to empty are skipped and strings
			// are trimmed, so ["a ", " ", 2] gives in ('a',2).
			if(obj==null || "".equals(obj.toString().trim())) continue;
			if(!"".equals(sb.toString().trim())){
				sb.append(",");
			}
			if(obj instanceof String){
				sb.append("'"+obj.toString().trim().replace("'", "''")+"'");
			}else{
				sb.append(obj);
			}
		}
		if("".equals(sb.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" in (" +sb.toString()+")");
		return this;
	}
	
	public HQLUtils addNotIn(String property,Object[] array){
		if(array==null || array.length==0) return this;
		StringBuffer sb = new StringBuffer("");
		for(int i=0;i<array.length;i++){
			Object obj = array[i];
			// Only nulls are skipped here, so a blank string element becomes '' in the list.
			if(obj==null) continue;
			if(!"".equals(sb.toString())){
				sb.append(",");
			}
			if(obj instanceof String){
				sb.append("'"+obj.toString().trim().replace("'", "''")+"'");
			}else{
				sb.append(obj);
			}
		}
		if("".equals(sb.toString())) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" not in (" +sb.toString()+")");
		return this;
	}
	
	/**
	 * 描述:属性空值查询判断
	 * @param property
	 * @return
	 */
	public HQLUtils addIsNull(String property){
		// isBlank rejects properties of only spaces; the trailing space in the appended text is
		// harmless when the next condition adds and.
		if(org.apache.commons.lang.StringUtils.isBlank(property)) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" is null ");
		return this;
	}
	
	/**
	 * 描述:属性非空查询判断
	 * @param property
	 * @return
	 */
	public HQLUtils addIsNotNull(String property){
		if(org.apache.commons.lang.StringUtils.isBlank(property)) return this;
		if(!"".equals(whereCondition.toString())){
			whereCondition.append(" and ");
		}
		whereCondition.append(alias+"."+property+" is not null ");
		return this;
	}

	/**
	 * 描述:根据属性和日期范围进行查询
	 * @param property 查询字段
	 * @param fromDate 开始时间
	 * @param toDate 结束时间
	 * @return
	 */
	public HQLUtils addBetween(String property,String fromDate,String toDate){
		// Adds nothing when both bounds are empty; each present bound adds its own condition, so a
		// single bound gives an open range.
		if(org.apache.commons.lang.StringUtils.isEmpty(fromDate) && org.apache.commons.lang.StringUtils.isEmpty(toDate)){
			return this;
		}
		
		if(org.apache.commons.lang.StringUtils.isNotEmpty(fromDate)){
			if(!"".equals(whereCondition.toString())){
				whereCondition.append(" and ");
			}
			// to_char turns the aliased date into fixed-width yyyy-MM-dd text, so the comparison
			// against the quote-doubled bound follows date order when the bound uses the same
			// format.
			whereCondition.append("to_char("+alias+"."+property+",'yyyy-MM-dd')>='"+fromDate.replace("'", "''")+"'");
		}
		if(org.apache.commons.lang.StringUtils.isNotEmpty(toDate)){
			if(!"".equals(whereCondition.toString())){
				whereCondition.append(" and ");
			}
			whereCondition.append("to_char("+alias+"."+property+",'yyyy-MM-dd')<='"+toDate.replace("'", "''")+"'");
		}
		return this;
	}

	/**
	 * 获取HQL
	 * 
	 * @return
	 */
	public String getHQL(){
		// The result starts with a space and has no select part, so it can follow a select list or
		// stand alone as an HQL from query. For new
		// HQLUtils("User").addEqual("age",5).addOrderBy("name","desc") it is from User a where
		// a.age = 5 order by a.name desc.
		String hql = " from "+entityName+" "+alias;
		if(!"".equals(whereCondition.toString())){
			hql+=" where "+whereCondition.toString();
		}
		return hql+orderBy;
	}
	
	public HQLUtils addOrderBy(String property,String orderType){
		// Both arguments are needed; otherwise any earlier order-by is kept.
		if(org.apache.commons.lang.StringUtils.isEmpty(property) || org.apache.commons.lang.StringUtils.isEmpty(orderType)){
			return this;
		}
		
		// Each comma-separated name gets the alias, and orderType is written once at the end. So
		// addOrderBy("name,age","desc") gives order by a.name,a.age desc, where only age carries
		// desc.
		String [] strs = property.split(",");
		for(int i=0;i<strs.length;i++){
			strs[i] = alias+"."+strs[i];
		 }
		
		// Assigns rather than appends, so only the last call's ordering survives.
		orderBy = " order by "+org.apache.commons.lang.StringUtils.join(strs, ",")+" "+orderType;
		return this;
	}
}
