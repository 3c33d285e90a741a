/*
 * Fills the static data source registered as "ds" with generated student records, then hands it a
 * query listener. arg1 sets the record count, and each record gets seven random subject scores.
 */
package com.smart.excel.report.demo;

import com.smart.excel.report.IQueryDataListener;
import com.smart.excel.report.ReportEntry;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.datasource.BaseDataSource;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.datasource.StaticDataSource;

import java.util.Map;

public class StudentGradeDemo extends ReportEntry{

	/**
	 * Returns true whether or not "ds" is present; without it, nothing is added.
	 */
	public boolean execute(ReportConfig reportConfig,Map dataSources,Map params )throws Exception{
		StaticDataSource ds = (StaticDataSource)dataSources.get("ds");
		if(ds != null){
			String state =(String) params.get("arg1");
			// arg1 must be a decimal integer string; a missing or non-numeric value makes parseInt
			// throw.
			int number = Integer.parseInt(state);
			int score = 0;
			for(int i =0; i< number; i++){
				// With i=3, the id is "20063" and the name ends in 3.
				ds.addField("id","2006"+i);
				ds.addField("name","王*"+i);
				// Math.random() lies in [0,1), so after truncation each score is 0 to 99.
				score = (int)Math.abs(Math.random()*100);
				ds.addField("chinese",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("math",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("english",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("politics",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("history",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("geography",new Integer(score));
				score = (int)Math.abs(Math.random()*100);
				ds.addField("biology",new Integer(score));
				// Called once per loop iteration, after all nine fields are set.
				ds.addRecord();
			}
			ds.setQueryDataListener(new IQueryDataListener(){

				// Reads the source's params and returns false; afterQuery does nothing.
				public boolean beforeQuery(IDataSource dataSource) {
					BaseDataSource baseDataSource = (BaseDataSource)dataSource;
					Map params = baseDataSource.getParams();
					return false;
				}

				public void afterQuery(IDataSource dataSource) {
				
				}
				
			});
			return true;
		}
		
		return true;
	}
}
