/*
 * Writes small xls workbooks with jxl and reads them back through the Excel reader. One reader is
 * configured by annotations on a demo class, the other by an XML file. The tests also run two demo
 * mains and check their printed output and the objects or files they produce. Expected dates
 * depend on the default time zone in force while reading, which one test pins and then restores.
 */
package com.smart.excel.report.read;

import static com.smart.Stdout.printedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.smart.excel.report.demo.ExcelWriteRead;
import com.smart.excel.report.read.demo.ScoreVO;
import com.smart.xml.utils.XmlCreateUtil;

public class ReadExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The path that read.demo.Test names, a file name in the working folder here. */
	static final String TEST_PATH = "C:\\Users\\sample\\SkyDrive\\Workspaces\\MyEclipse 10\\OMS\\src\\com\\smart\\excel\\report\\read\\demo\\test.xls";

	/** An entity read through the XML configuration. */
	public static class Row {
		/**
		 * Only setters are given, and the test reads the fields directly.
		 */
		private String code;
		private Integer count;
		private Double price;
		private Date day;

		public void setCode(String code) {
			this.code = code;
		}

		public void setCount(Integer count) {
			this.count = count;
		}

		public void setPrice(Double price) {
			this.price = price;
		}

		public void setDay(Date day) {
			this.day = day;
		}
	}

	/** jxl keeps dates as GMT wall-clock values. */
	private static Date gmt(String text) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.parse(text);
	}

	private static void writeScores(File file) throws Exception {
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("scores", 0);
		String[] titles = { "学号", "姓名", "C#", "日期" };
		for (int i = 0; i < titles.length; i++) {
			sheet.addCell(new Label(i, 0, titles[i]));
		}
		sheet.addCell(new Label(0, 1, "S01"));
		sheet.addCell(new Label(1, 1, "Ann"));
		sheet.addCell(new Number(2, 1, 91));
		sheet.addCell(new DateTime(3, 1, gmt("2026-12-17 10:30")));
		// The second row leaves the score and date cells empty, and these must come back as null.
		sheet.addCell(new Label(0, 2, "S02"));
		sheet.addCell(new Label(1, 2, "Bob"));
		book.write();
		book.close();
	}

	@Test
	public void demoTestReadsScoresThroughAnnotations() throws Exception {
		// The file is deleted in finally because it lands outside the temporary folder.
		File file = new File(TEST_PATH);
		writeScores(file);
		try {
			// The demo prints one line per student: the name, three spaces and the number.
			assertEquals("Ann   S01\nBob   S02\n", printedBy(new Runnable() {
				public void run() {
					com.smart.excel.report.read.demo.Test.main(new String[0]);
				}
			}));
			ExcelConfiguration ec = Configuration.getConfiguration(ScoreVO.class).getExcelConfig();
			// Reads the same file again, this time through the annotation config of the demo
			// class.
			List<Object> rows = new ReadExcel(ec, TEST_PATH).getExcelData(1, 0);
			ScoreVO ann = (ScoreVO) rows.get(0);
			assertEquals("S01", ann.getNo());
			// The score cell holds a number, but it arrives as the text 91.
			assertEquals("91", ann.getCSharp());
			// The time of day is dropped: a cell written at 10:30 GMT yields midnight of that day
			// in the default zone.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), ann.getOrder());
			assertNull(((ScoreVO) rows.get(1)).getOrder());
		} finally {
			file.delete();
		}
	}

	@Test
	public void xmlConfigurationConvertsColumnTypes() throws Exception {
		File xls = tmp.newFile("rows.xls");
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("rows", 0);
		sheet.addCell(new Label(0, 0, "Code"));
		sheet.addCell(new Label(3, 0, "Day"));
		// The number is shown in scientific format, and the reader must return its full digits,
		// not the displayed 1.23E10.
		sheet.addCell(new Number(0, 1, 12300000000d, new WritableCellFormat(new NumberFormat("0.00E0"))));
		sheet.addCell(new Label(1, 1, "7"));
		sheet.addCell(new Number(2, 1, 2.5));
		sheet.addCell(new DateTime(3, 1, gmt("2026-12-17 08:15")));
		sheet.addCell(new Label(0, 2, "B"));
		sheet.addCell(new Number(2, 2, 3.5));
		book.write();
		book.close();

		File xml = tmp.newFile("config.xml");
		// Indexes 9 and 8 point at empty columns, while the titles Code and Day match the header
		// row. The expected values show that columns are found by title where one is given.
		XmlCreateUtil.createXml(xml.getPath(), "<config><excel path=\"" + xls.getPath() + "\" class=\"" + Row.class.getName()
				+ "\" sheetIndex=\"0\"/>"
				+ "<column><index>9</index><attribute>code</attribute><type>String</type><title>Code</title></column>"
				+ "<column><index>1</index><attribute>count</attribute><type>Integer</type></column>"
				+ "<column><index>2</index><attribute>price</attribute><type>Double</type></column>"
				+ "<column><index>8</index><attribute>day</attribute><type>Date</type><format>yyyy-MM-dd HH:mm</format>"
				+ "<title>Day</title></column></config>");

		ExcelConfiguration ec = Configuration.getConfiguration(xml.getPath()).getExcelConfig();
		TimeZone zone = TimeZone.getDefault();
		// The conversion is checked under a fixed UTC+8 zone, and the previous default is restored
		// afterwards.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		List<Object> rows;
		try {
			rows = new ReadExcel(ec).getExcelData(1, 0);
		} finally {
			TimeZone.setDefault(zone);
		}
		Row row = (Row) rows.get(0);
		assertEquals("12300000000", row.code);
		assertEquals(Integer.valueOf(7), row.count);
		assertEquals(Double.valueOf(2.5), row.price);
		// The written 08:15 GMT wall-clock text, parsed in a UTC+8 zone, becomes the instant 00:15
		// GMT.
		assertEquals(gmt("2026-12-17 00:15"), row.day);
		Row noCount = (Row) rows.get(1);
		// The count cell is absent in the second row, so the Integer stays null.
		assertNull(noCount.count);
		assertEquals(Double.valueOf(3.5), noCount.price);
	}

	@Test
	public void excelWriteReadCopiesRowsAndImagesBelow() throws Exception {
		// The demo reads and writes these fixed names in the working folder, so both files are
		// deleted in finally.
		File in = new File("aaa.xls");
		File out = new File("w2.xls");
		try {
			WritableWorkbook book = Workbook.createWorkbook(in);
			WritableSheet sheet = book.createSheet("s", 0);
			sheet.addCell(new Label(0, 0, "head"));
			sheet.addCell(new Label(1, 1, "body"));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
			sheet.addImage(new WritableImage(0, 1, 1, 1, png.toByteArray()));
			book.write();
			book.close();

			assertTrue(printedBy(new Runnable() {
				public void run() {
					ExcelWriteRead.main(new String[0]);
				}
			}).endsWith(" complete\n"));

			Sheet copied = Workbook.getWorkbook(out).getSheet(0);
			// The demo appends a copy of the two input rows below them, so head moves to row 2 and
			// body to row 3.
			assertEquals(4, copied.getRows());
			assertEquals("head", copied.getCell(0, 0).getContents());
			assertEquals("head", copied.getCell(0, 2).getContents());
			assertEquals("body", copied.getCell(1, 3).getContents());
			// The image is copied too, and its copy moves from row 1 to row 3.
			assertEquals(2, copied.getNumberOfImages());
			assertEquals(3, (int) copied.getDrawing(1).getRow());
		} finally {
			in.delete();
			out.delete();
		}
	}
}
