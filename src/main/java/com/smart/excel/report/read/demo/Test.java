/*
 * Demo entry point: builds the configuration from ScoreVO's annotations, reads a fixed workbook
 * path that replaces the annotation's path, and prints each row's name and number.
 */
package com.smart.excel.report.read.demo;

import com.smart.excel.report.read.Configuration;
import com.smart.excel.report.read.ExcelConfiguration;
import com.smart.excel.report.read.ReadExcel;

import java.io.IOException;
import java.util.List;

import jxl.read.biff.BiffException;

import org.dom4j.DocumentException;

public class Test {

	public Test() {
		
	}
	
	public static void main(String[] args) {
		try {
			Configuration configuration = Configuration.getConfiguration(ScoreVO.class);
			ExcelConfiguration ec = configuration.getExcelConfig();
			// Starting at row 1, column 0 skips the header row, which still supplies titles. Each
			// returned object is a ScoreVO because the class name comes from ScoreVO.
			List<Object> lists = new ReadExcel(ec, "C:\\Users\\sample\\SkyDrive\\Workspaces\\MyEclipse 10\\OMS\\src\\com\\smart\\excel\\report\\read\\demo\\test.xls").getExcelData(1, 0);
			for (int i = 0; i < lists.size(); i++) {
				ScoreVO svo = (ScoreVO)lists.get(i);
				System.out.println(svo.getName() + "   " + svo.getNo());
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
