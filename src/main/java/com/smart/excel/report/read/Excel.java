/*
 * Opens a JXL workbook from a file path and returns one sheet, chosen either by zero-based index
 * or by name. Each call reads the file again.
 */
package com.smart.excel.report.read;

import java.io.File;
import java.io.IOException;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * 步骤1、打开需要拉取数据的Excel文件
 */
public class Excel {
	
	/**
	 * 读取Excel文件,并取得工作表
	 * @return
	 * @throws BiffException
	 * @throws IOException
	 */
	public static Sheet getSheet(String file, int sheetIndex) throws BiffException, IOException {
		
		Sheet sheet = null;
		Workbook book = Workbook.getWorkbook(new File(file));
		
		sheet = book.getSheet(sheetIndex);
		
		return sheet;
	}
	
	/**
	 * Same as the index overload, but selects the sheet by its name.
	 */
	public static Sheet getSheet(String file, String sheetname) throws BiffException, IOException {
		
		Sheet sheet = null;
		Workbook book = Workbook.getWorkbook(new File(file));
		
		sheet = book.getSheet(sheetname);
		
		return sheet;
	}

}
