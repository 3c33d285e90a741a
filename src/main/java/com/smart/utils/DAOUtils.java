/*
 * Rewrites SQL text using a case-insensitive whole-word keyword search. The static methods turn a
 * select into a count query by cutting at the first FROM and the last ORDER. The instance methods
 * build date-range conditions, doubling single quotes in the bounds.
 */
package com.smart.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DAOUtils {

	/**
	 * 关键字作为整词在sql中第一次（last为true时最后一次）出现的位置，不区分大小写，没有时为-1
	 */
	private static int indexOfWord(String sql, String word, boolean last) {
		// The keyword is put into the regex unescaped, so only plain keywords such as FROM and
		// ORDER are passed in. The \b boundaries stop it matching inside a name such as fromDate.
		Matcher matcher = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql);
		int index = -1;
		// With last false the loop stops at the first hit; with last true it keeps overwriting
		// index, so the final match wins.
		while (matcher.find()) {
			index = matcher.start();
			if (!last) {
				break;
			}
		}
		return index;
	}

	public static String removeSelect(String sql){
        // The sql must contain FROM as a word, otherwise substring(-1) throws
        // StringIndexOutOfBoundsException; for select a from t the result is from t.
        return sql.substring(indexOfWord(sql, "FROM", false));
    }
	
	public static String convertToCountSql(String sql){
        // For select a,b from t where c=1 order by a this yields select count(*) from t where c=1,
        // keeping the trailing space. ORDER is searched from the end, so an earlier ORDER stays in
        // the text.
        int order = indexOfWord(sql, "ORDER", true);
        if(order!=-1){
            return "select count(*) "+sql.substring(indexOfWord(sql, "FROM", false),order);
        }else{
            return "select count(*) "+sql.substring(indexOfWord(sql, "FROM", false));
        }
    }
	
	public static  String convertToCountSqlExp(String sql){
        int order = indexOfWord(sql, "ORDER", true);
        if(order!=-1){
            // Keeps the whole select list and wraps it as a derived table, so the count is taken
            // over the rows the original query returns; select a from t order by a becomes select
            // count(*)  from (select a from t ) temp_table.
            return "select count(*) " + " from (" + sql.substring(0,order)+ ") temp_table";
        }else{
            return "select count(*) from ("+sql+") temp_table";
        }
    }
	
	/**
     * @param property 查询字段
     * @param fromDate 开始时间
     * @param toDate 结束时间
     * @return
     */
    public String addDateBetween(String property,String fromDate,String toDate){
    	// Returns an empty string when both bounds are empty so the caller can skip the condition;
    	// otherwise each present bound becomes one clause joined by and, with no leading and.
    	if(org.apache.commons.lang.StringUtils.isEmpty(fromDate) && org.apache.commons.lang.StringUtils.isEmpty(toDate)){
    		return "";
    	}
    	StringBuffer sb = new StringBuffer("");
		if(org.apache.commons.lang.StringUtils.isNotEmpty(fromDate)){
			if(!"".equals(sb.toString())){
				sb.append(" and ");
			}
			// to_char renders the column as fixed-width yyyy-MM-dd text, so the string comparison
			// with the quote-doubled bound follows date order when the bound uses that format.
			sb.append("to_char("+property+",'yyyy-MM-dd')>='"+fromDate.replace("'", "''")+"'");
		}
		if(org.apache.commons.lang.StringUtils.isNotEmpty(toDate)){
			if(!"".equals(sb.toString())){
				sb.append(" and ");
			}
			sb.append("to_char("+property+",'yyyy-MM-dd')<='"+toDate.replace("'", "''")+"'");
		}
		return sb.toString();
    }
    
    /**
     * @param property 查询字段
     * @param fromDate 开始时间
     * @param toDate 结束时间
     * @return
     */
    public  String addDateBetweenForSQLServer(String property,String fromDate,String toDate){
    	if(org.apache.commons.lang.StringUtils.isEmpty(fromDate) && org.apache.commons.lang.StringUtils.isEmpty(toDate)){
    		return "";
    	}
    	StringBuffer sb = new StringBuffer("");
		if(org.apache.commons.lang.StringUtils.isNotEmpty(fromDate)){
			if(!"".equals(sb.toString())){
				sb.append(" and ");
			}
			// convert with style 120 yields yyyy-mm-dd hh:mi:ss, and char(10) keeps only the date
			// part, giving the same text comparison as addDateBetween.
			sb.append("convert(char(10) ,"+property+",120)>='"+fromDate.replace("'", "''")+"'");
		}
		if(org.apache.commons.lang.StringUtils.isNotEmpty(toDate)){
			if(!"".equals(sb.toString())){
				sb.append(" and ");
			}
			sb.append("convert(char(10) ,"+property+",120)<='"+toDate.replace("'", "''")+"'");
		}
		return sb.toString();
    }

}
