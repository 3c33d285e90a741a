/*
 * Exercises the jxl library on .xls workbooks: main parses aaa.xls several times and prints heap
 * use around building a writable copy bound to w2.xls. It then duplicates the first sheet's
 * content below itself through copyCell and writes the result. The other methods are standalone
 * helpers on a WritableWorkbook or Workbook: replacing a placeholder cell, copying a sheet's rows,
 * removing rows, printing column widths, and building a formatted header sheet. Only write reads
 * shared state, the size field.
 */
package com.smart.excel.report.demo;

import java.io.File;

import jxl.Cell;
import jxl.CellType;
import jxl.CellView;
import jxl.HeaderFooter;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.CellFormat;
import jxl.write.Alignment;
import jxl.write.Colour;
import jxl.write.Label;
import jxl.write.VerticalAlignment;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelWriteRead
{
	/**
	 * Ten column widths, one per header column built in write; entry i is passed to
	 * CellView.setSize for column i.
	 */
	int[] size=new int[]{3960,7416,2988,3096,5364,2448,4104,2916,2916,4068};
  
   	/**
   	 * Scans every cell of sheet 0 and replaces the text of each label whose contents are exactly
   	 * "[billid]" with a fixed bill number, then prints the elapsed milliseconds.
   	 */
   	public static void modify (WritableWorkbook w)
	throws Exception
	{  
			WritableSheet sheet = w.getSheet(0);
			WritableCell cell = null;
			CellFormat cf=null;
			Label l = null;
			String contain;
			int rows = sheet.getRows ();

            long begin=System.currentTimeMillis();
			for (int i = 0; i < rows; i = i + 1)
			{
				Cell[] cell1 = sheet.getRow(i);
				// The inner loop is bounded by this row's own array length rather than by the
				// sheet's column count.
				for (int j = 0;j < cell1.length; j = j + 1)
				{
					contain=cell1[j].getContents();
					if(contain.equals("[billid]"))
					{
						// The read-side Cell is fetched again as a WritableCell at the same
						// position so its text can be changed in place.
						WritableCell wc =sheet.getWritableCell(cell1[j].getColumn(), cell1[j].getRow());
						// Only label cells are rewritten; a number or formula cell showing
						// "[billid]" is left as it is.
						if (wc.getType() == CellType.LABEL)
					   {
						Label lab = (Label) wc;
						 lab.setString("20060525004196");
	                    }

					}
				}
			}

			
            System.out.println(" time="+String.valueOf(System.currentTimeMillis()-begin));
	}


	public static void main(String[] args)
	{
		String fn="aaa.xls";
		String fn2="w2.xls";
		File inputWorkbook = new File(fn);
		File outputWorkbook = new File(fn2);

        System.out.println("begin");
		try
		{  
			// Each getWorkbook call parses the same input file into an independent Workbook.
			Workbook w1 = Workbook.getWorkbook(inputWorkbook);
            Workbook w3 = Workbook.getWorkbook(inputWorkbook);
            Workbook w4 = Workbook.getWorkbook(inputWorkbook);
            Runtime rt=Runtime.getRuntime();
            WorkbookSettings ws=new WorkbookSettings();
            // Heap totals taken before and after createWorkbook show the memory that building one
            // writable copy takes.
            long total=rt.totalMemory();
            long free=rt.freeMemory();
            System.out.println("Total: "+total+"  free: "+free+"   use: "+(total-free));
			Workbook w2 = Workbook.getWorkbook(inputWorkbook);
			// Builds a writable copy of w2 bound to w2.xls, using default WorkbookSettings.
			WritableWorkbook wTemplet= Workbook.createWorkbook(outputWorkbook, w2,ws);
            total=rt.totalMemory();
            free=rt.freeMemory();
            System.out.println("Total: "+total+"  free: "+free+"   use: "+(total-free));

         
             // wTemplet is replaced by a fresh copy of w1 aimed at the same output file; this is
             // the workbook that gets modified and written.
             wTemplet= Workbook.createWorkbook(outputWorkbook, w1);
             // Copies of w3 and w4 are built here and not kept.
             Workbook.createWorkbook(outputWorkbook, w3);
             Workbook.createWorkbook(outputWorkbook, w4);
		   
            System.out.println(" begin modify");
            ExcelWriteRead test1=new ExcelWriteRead();
            test1.copyCell(wTemplet);
            // write must come before close, since the changes exist only in memory until then.
            wTemplet.write();
			wTemplet.close();
            System.out.println(" complete");
		}
		catch (Exception e)
		{
			// Any failure, including a missing aaa.xls, is only printed and not rethrown.
			System.out.println(e);
		}
	}


	/**
	 * Inserts a new sheet at index 0 of to, then walks every row of from's second sheet, inserting
	 * a matching row in the new sheet and making a copy of each cell at the same column and row.
	 * It prints the type of each non-empty copy, and exceptions are printed and swallowed.
	 */
	public void copy(WritableWorkbook to, WritableWorkbook from)

	{
		try
		{

			WritableSheet sheet = to.createSheet("工单配件信息",0);
			
			// Index 1 is read, so from needs at least two sheets.
			WritableSheet sheetold = from.getSheet(1);
			WritableCell cell = null;
			CellFormat cf=null;
			Label l = null;
			int rows = sheetold.getRows ();
           long begin=System.currentTimeMillis();
			int cols = sheetold.getColumns ();
			for (int i = 0; i < rows; i = i + 1)
			{   
                System.out.print("row-"+i+"  ");
				Cell[] cell1 = sheetold.getRow(i);
                sheet.insertRow(i);
				for (int j = 0; j < cell1.length; j = j + 1)
				{   
                    cell=null;                  
                    WritableCell c=sheetold.getWritableCell(j,i);
                    
                    // A null from getWritableCell leaves cell null, and the type check below then
                    // skips it.
                    if(c!=null) cell=c.copyTo(j,i);
					if(cell!=null && (cell.getType()!=CellType.EMPTY))
                        {        
                            System.out.print(" "+j+":"+cell.getType());
                            
                        }
				}
             System.out.println();
			}
            


            System.out.println(" time="+String.valueOf(System.currentTimeMillis()-begin));
		}
		catch (Exception ex)
		{
			System.out.println(ex);
		}

	}


   /**
    * Clears sheet 0 below its first row by removing row 1 rows times, since each removal shifts
    * the following rows up. With 5 rows, row 1 is removed five times and only row 0 remains.
    */
   public void  delete(WritableWorkbook to)
	{
			WritableSheet sheetold = to.getSheet(0);
            try
		    {   
			int rows = sheetold.getRows ();
            int cols = sheetold.getColumns ();
           
            System.out.println(" delete one row!");
			for (int i = 0; i < rows; i++) sheetold.removeRow(1);
            System.out.println(" delete one row success!");
		    }

             catch (Exception e)
		    {
			System.out.println(e);
		    }

    }


    /**
     * Duplicates the used area of sheet 0 directly below itself. With rows=3, source row 0 goes to
     * row 3, row 1 to row 4 and row 2 to row 5, each up to cols columns. Each image is then
     * shifted down by the same count, and the page header parts are printed.
     */
    public void  copyCell(WritableWorkbook to)
	{
			WritableSheet sheetold = to.getSheet(0);
            try
		    {   
			// rows and cols are read once, before any insertion, so the loops never reach rows
			// they have added.
			int rows = sheetold.getRows ();
            int cols = sheetold.getColumns ();
            System.out.println("rows="+rows+" cols="+cols);
            WritableCell c=null;
            for (int r = 0; r < rows; r++)
			{   
                // A fresh row is inserted at the target index before its cells are added.
                sheetold.insertRow(r+rows);

                for(int col=0; col< cols; col++)
                 {   
                   c=sheetold.getWritableCell(col,r);
                   WritableCell c2=c.copyTo(col,r+rows);
                   sheetold.addCell(c2);
                 
                 }
               
			}
            // copy each image below the original block
            int images=sheetold.getNumberOfImages();
            WritableImage imgnew=null;
            WritableImage img=null;
            for(int i=0; i<images;i++)
            {
               img=sheetold.getImage(i);
               System.out.print("image row="+img.getRow()+" col="+img.getColumn());
               System.out.println("  height="+img.getHeight()+" width="+img.getWidth());
                // The new image keeps its column, size and image bytes; only its row moves down by
                // rows, matching the cell offset.
                imgnew=new WritableImage(img.getColumn(),img.getRow()+rows,img.getWidth(),img.getHeight(),img.getImageData());
               sheetold.addImage(imgnew);
            }
               
            // The header parts are only printed, not copied.
            HeaderFooter header=sheetold.getSettings().getHeader();
            System.out.println(" left: "+header.getLeft());
            System.out.println(" center: "+header.getCentre());
            System.out.println(" right: "+header.getRight());
		    }

             catch (Exception e)
		    {
			System.out.println(e);
		    }

    }

    
    /**
     * Prints the width of every column of sheet 0, then the height of row 0.
     */
    public void printExcelInfo(Workbook wb)
    {
        Sheet sheet=wb.getSheet(0);
        Cell[] cell=sheet.getRow(0);
    for(int i=0; i< sheet.getColumns(); i++)
       System.out.println("i="+sheet.getColumnWidth(i));
        System.out.println("row="+sheet.getRowHeight(0));
       

    }
   

    /**
     * Inserts a sheet at index 0 holding ten yellow, centred, wrapping header labels in row 0 and
     * four tan "1" cells in row 1. Column widths come from size, and both rows get height 540.
     */
    public void write(WritableWorkbook wb) throws WriteException
      {
        
         WritableSheet sheet=wb.createSheet("配件工单", 0);
         WritableFont arial10font =new WritableFont(WritableFont.ARIAL,9,WritableFont.NO_BOLD);
         // Arial 9 like the header font, but built with the default-weight constructor; it is used
         // for the data row.
         WritableFont arial10font1 =new WritableFont(WritableFont.ARIAL,9);
         WritableCellFormat wfTitle = new WritableCellFormat(arial10font);
         wfTitle.setBackground(Colour.YELLOW);
         wfTitle.setAlignment(Alignment.CENTRE);
         wfTitle.setVerticalAlignment(VerticalAlignment.CENTRE);
         wfTitle.setWrap(true);
         CellView cv=new CellView();

         // Column i gets width size[i], so size must hold one entry for each header column.
         for(int i=0; i< size.length; i++)
         {
             cv.setSize(size[i]);
             sheet.setColumnView(i,cv);
         }
         sheet.addCell(new Label(0, 0, "工单编号",wfTitle));
         sheet.addCell(new Label(1, 0, "车型",wfTitle));
         sheet.addCell(new Label(2, 0, "配件销售SAP客户号",wfTitle));
         sheet.addCell(new Label(3, 0, "维修站编号",wfTitle));
         sheet.addCell(new Label(4, 0, "维修站名称",wfTitle));
         sheet.addCell(new Label(5, 0, "所属配件分中心",wfTitle));
         sheet.addCell(new Label(6, 0, "配件代号",wfTitle));
         sheet.addCell(new Label(7, 0, "配件名称",wfTitle));
         sheet.addCell(new Label(8, 0, "所需数量",wfTitle));
         sheet.addCell(new Label(9, 0, "投诉内容",wfTitle));
         sheet.setRowView(0,540);
         
         
         WritableCellFormat wf1=new WritableCellFormat(arial10font1);
         wf1.setBackground(Colour.TAN);

         // Only columns 0 to 3 of row 1 are filled.
         sheet.addCell(new Label(0,1,"1",wf1));
         sheet.addCell(new Label(1,1,"1",wf1));
         sheet.addCell(new Label(2,1,"1",wf1));
         sheet.addCell(new Label(3,1,"1",wf1));
         sheet.setRowView(1,540);
      }

}
