package com.smart.utils;

public class DAOUtils {

	public static String removeSelect(String sql){
        return sql.substring(sql.toUpperCase().indexOf("FROM"));
    }
	
	public static String convertToCountSql(String sql){
        if(sql.toUpperCase().lastIndexOf("ORDER ")!=-1){
            return "select count(*) "+sql.substring(sql.toUpperCase().indexOf("FROM"),sql.toUpperCase().lastIndexOf("ORDER "));
        }else{
            return "select count(*) "+sql.substring(sql.toUpperCase().indexOf("FROM"));
        }
    }
	
	public static  String convertToCountSqlExp(String sql){
        if(sql.toUpperCase().lastIndexOf("ORDER ")!=-1){
            return "select count(*) " + " from (" + sql.substring(0,sql.toUpperCase().lastIndexOf("ORDER "))+ ") temp_table";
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
    	if(org.apache.commons.lang.StringUtils.isEmpty(fromDate) && org.apache.commons.lang.StringUtils.isEmpty(toDate)){
    		return "";
    	}
    	StringBuffer sb = new StringBuffer("");
		if(org.apache.commons.lang.StringUtils.isNotEmpty(fromDate)){
			if(!"".equals(sb.toString())){
				sb.append(" and ");
			}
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
