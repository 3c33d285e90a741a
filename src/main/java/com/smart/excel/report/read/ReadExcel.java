/*
 * Turns the rows of one sheet into entity objects. A constructor fixes the entity class name, the
 * column settings and the sheet. getExcelData then creates a fresh object per row through
 * Reflection and passes each cell, with its row-0 header cell, to getCellValue, which picks the
 * matching column setting and calls that field's setter. The reflection, obj and infoLog fields
 * hold the current row's state, so getCellValue works only while getExcelData has set them.
 */
package com.smart.excel.report.read;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.read.biff.BiffException;

import org.apache.log4j.Logger;

/**
 * 读取Excel文件中的数据
 */
public class ReadExcel {

	private Logger logger = Logger.getLogger(getClass());

	private Sheet sheet = null;

	private List<ColumnConfiguration> columnConfig = null;

	/**
	 * Rebuilt for each row: "第N行" followed by the text of every matched cell, each followed by a
	 * tab.
	 */
	private StringBuffer infoLog = null;
	
	// 反射实体对象
	private Reflection reflection;

	private Object obj;

	private String className;

	// 读取Excel的时候调用
	public ReadExcel(ExcelConfiguration config) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, BiffException,
			IOException {
		// 得到实体对象的完整路径（包名+类名）
		className = config.getObjectPath();
		// 得到字段的配置信息
		columnConfig = config.getColumn();
		// 打开文件，并取得第N个sheet
		sheet = Excel.getSheet(config.getExcelPath(), config.getSheetIndex());
	}

	/**
	 * 读取sheet的时候调用,可以读取多个sheet
	 * 
	 * @param config
	 * @param excelPath
	 *            其实就是XML配置文件中excel的path值的动态获取
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws BiffException
	 * @throws IOException
	 */
	public ReadExcel(ExcelConfiguration config, String excelPath)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, BiffException, IOException {
		// 得到实体对象的完整路径（包名+类名）
		className = config.getObjectPath();
		// 得到字段的配置信息
		columnConfig = config.getColumn();
		// 打开文件，并取得第N个sheet
		sheet = Excel.getSheet(excelPath, config.getSheetIndex());
	}

	/**
	 * 读取Excel中数据是自定类的时候，包含数据对象，而且多数是多sheet的时候调用
	 * 
	 * @param config
	 * @param className
	 *            实体类完整路径信息，
	 * @param excelPath
	 *            excel文件位置
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws BiffException
	 * @throws IOException
	 */
	public ReadExcel(ExcelConfiguration config, String className,
			String excelPath) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, BiffException,
			IOException {
		// 得到实体对象的完整路径（包名+类名）
		this.className = className;
		// 得到字段的配置信息
		columnConfig = config.getColumn();
		// 打开文件，并取得第N个sheet
		sheet = Excel.getSheet(excelPath, config.getSheetIndex());
	}

	/**
	 * 读取Excel文件对应的实体
	 * 
	 * @param beginRow
	 *            现在支持从第N行开始读取
	 * @param beginColumn
	 *            相对起始列值，现在只支持从第N列开始读取
	 * @return
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public List<Object> getExcelData(int beginRow, int beginColumn)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		List<Object> list = new ArrayList<Object>();
		try {
			for (int rowIndex = beginRow; rowIndex < sheet.getRows(); rowIndex++) {
				Cell[] c = sheet.getRow(rowIndex);
				// Row 0 always serves as the header, whatever beginRow is, so title matching
				// depends on the first row even when beginRow skips it.
				Cell[] firstC = sheet.getRow(0);
				// This must run before getCellValue, which calls setters through this field. Each
				// row gets its own object, so rows never share values.
				reflection = new Reflection(className);
				obj = reflection.getObject();
				infoLog = new StringBuffer();
				infoLog.append("第");
				infoLog.append(rowIndex);
				infoLog.append("行");
				for (int columnIndex = beginColumn; columnIndex < c.length; columnIndex++) {
					Cell cell = c[columnIndex];
					try {
						// Only these two exceptions skip a single cell. The exceptions caught
						// below end the whole read.
						getCellValue(cell, firstC[columnIndex]);
					} catch (ArrayIndexOutOfBoundsException e) {
						// 有些Excel在读取行的记录时，比如到80,它认为你下边没有数据了（有些缓存机制），取数据取到12,那么写在配置文件中的话就会报超出界限的异常
						continue;
					} catch (NumberFormatException e) {
						continue;
					}
				}
				// The object is added even when no cell matched a column setting, so a blank row
				// still yields an object with unset fields.
				list.add(obj);
			}
		} catch (IllegalArgumentException e) {
			// Any of these three stops the loop at the current row. The returned list then holds
			// only the rows finished before it.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 读取每个单元格的内容，这里或许用到JXL里边的Cell信息，还有Sheet信息
	 * 
	 * @param cell
	 * @param firstCell
	 * @throws ParseException 
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 */
	private void getCellValue(Cell cell, Cell firstCell) throws ParseException, IllegalAccessException, InvocationTargetException {
		String title = firstCell.getContents();
		String content = cell.getContents();
		for (ColumnConfiguration cc : columnConfig) {
			String attribute = cc.getAttribute();
			// A setting matches when its index equals the cell's column or its title equals the
			// trimmed header text. The first match in list order wins, and the break skips the
			// rest.
			if (cc.getIndex() == cell.getColumn() || (title == null ? ""
					: title.trim()).equals(cc.getTitle())) {
				// Type names are compared exactly and case-sensitively. Any other value, including
				// null, takes the string branch.
				if("Date".equals(cc.getType())){
					SimpleDateFormat sdf = new SimpleDateFormat(cc.getFormat());
					// An empty cell sets nothing, but its empty text is still logged. Any other
					// cell is cast to DateCell, so a Date column has to hold real date cells.
					if (cell.getType() == CellType.EMPTY) {
					} else {
						DateCell dc = (DateCell)cell;
	            		Date d = convertDate4JXL(dc.getDate(), sdf);
	            		content = sdf.format(d);
	            		reflection.execSetMethod(reflection.getSetMethod(attribute), d);
					}
				}
				else if("Integer".equals(cc.getType())){
					// Integer and Double columns need parsable text. An empty or other cell leaves
					// the field unset (getExcelData goes on with the next cell).
					reflection.execSetMethod(reflection.getSetMethod(attribute), Integer.valueOf(content));
				}
				else if("Double".equals(cc.getType())){
					reflection.execSetMethod(reflection.getSetMethod(attribute), Double.valueOf(content));
				}
				else{
					if (cell.getType() == CellType.DATE) {
						SimpleDateFormat dateFormat = null;
						if(cc.getFormat() == null || "".equals(cc.getFormat())){
							// A date cell in a string column is rendered as text, using
							// "yyyy-MM-dd" when no format is configured.
							dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						}else{
							dateFormat = new SimpleDateFormat(cc.getFormat(), Locale.getDefault());
						}
						DateCell dc = (DateCell)cell;
		        		Date date = dc.getDate();
		        		content = dateFormat.format(convertDate4JXL(date, dateFormat));
		        	 }
					// 对科学技术法表示的长数字进行处理
					if (cell.getType() == CellType.NUMBER) {
						NumberCell numCell = (NumberCell) cell;
						content = numCell.getContents();
						content = isPattern(content);
					}
					reflection.execSetMethod(reflection.getSetMethod(attribute), content);
				}
				infoLog.append(content + "\t");
				break;
			} else {
				continue;
			}
		}
	}
	
	/**
	 * JXL读取的日期按GMT时区处理，这里将其转换为本地时区的时间
	 * @param jxlDate
	 * @param dateFormat
	 * @return
	 * @throws ParseException 
	 */
	public Date convertDate4JXL(Date jxlDate, DateFormat dateFormat) throws ParseException{
		if(jxlDate==null){  
	        return null;
		}
		// Example: a cell showing 08:00 arrives from JXL as 08:00 GMT. Formatting in GMT yields
		// the text 08:00, and parsing that text in a UTC+8 default zone gives 08:00 local instead
		// of 16:00. The format also limits precision: with "yyyy-MM-dd" the time of day is dropped
		// and the result is local midnight.
		TimeZone gmt = TimeZone.getTimeZone("GMT");
		dateFormat.setTimeZone(gmt);
		String str = dateFormat.format(jxlDate);
		
		TimeZone local = TimeZone.getDefault();
		// Leaves the caller's format set to the default zone, which getCellValue relies on when it
		// formats the returned date.
		dateFormat.setTimeZone(local);
		return dateFormat.parse(str);
	}
	
	/**
	 * 处理科学技术法表示的数字
	 * @param account
	 * @return
	 */
	private String isPattern(String account) {
		if (account == null || "".equals(account))
			return account;
		// The unescaped dot matches any single character, and at least two digits must precede the
		// E. A signed exponent such as E-3 does not match, so such strings come back unchanged.
		String regex = "^((\\d+.?\\d+)[Ee]{1}(\\d+))$";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(account);
		if (m.matches()) {
			DecimalFormat df = new DecimalFormat("#.##");
			// Example: "1.23E10" parses to 12300000000.0, which "#.##" prints as "12300000000".
			// Any fraction is rounded to two places.
			account = df.format(Double.parseDouble(account));
		}
		return account;

	}

}
