/*
 * Downloads a URL into a new .zip file under the working directory's examplecorp folder and
 * returns its path. Each attempt requests the bytes from the current offset with a range header
 * and writes them with RandomAccessFile at that offset, so an interrupted transfer resumes where
 * it stopped. Failures are printed to stderr and retried. getFileLength supplies the expected
 * total from the first response.
 */
package com.smart.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileLoad {
	public static String getURLResource(String fileUrl) throws IOException{
		HttpURLConnection hc = null;
		URL url = null;
		// mkdirs runs on every call and does nothing if the folder exists; the name combines
		// DateUtils.getDate() and the current millis so successive downloads get separate files.
		String tempFilefold = System.getProperty("user.dir")+"/examplecorp/";
		File f = new File(tempFilefold);
		f.mkdirs();
	    String tempFileName = tempFilefold+DateUtils.getDate()+"-"+System.currentTimeMillis()+".zip";
		//已下载到的位置和文件总长度
		long beginPos=0,fileLength=0; 
		//文件是否下载完成的状态  
		boolean isFinish=false; 
		int num=0;
	    boolean isFirst=true;
	   
	   RandomAccessFile ras=null; 
	   InputStream instream=null;
		while (!isFinish)
		{
			// num counts attempts and rises in finally whether or not the attempt failed, so at
			// most four attempts run (num 0 to 3) before the loop gives up.
			if (num > 3) break;
        	try
        	{
        		url = new URL(fileUrl);
				hc = (HttpURLConnection) url.openConnection();
				hc.setRequestProperty("User-Agent", "Java/1.4.2");
				//请求URL文件的一部分
				hc.setRequestProperty("RANGE", "bytes=" + String.valueOf(beginPos) + "-"); 
				instream = hc.getInputStream();
				
				// Only the first response that opens a stream supplies the total length, since
				// later ranged responses report only the remaining bytes.
				if (isFirst)
				{
					//获取文件的大小 
					fileLength=getFileLength(hc);
		            isFirst=false;
				}
				
				 //从上次读到的位置继续写入
	            ras = new RandomAccessFile(tempFileName, "rw"); 
	            ras.seek(beginPos); 
	            
	            byte[] buf = new byte[1024];
	            //一次缓冲1024字节，每次实际读出的字节数
		       	int len = instream.read(buf,0,1024);
		       	while (len > 0)
		       	{
		       		// beginPos tracks the bytes received so far and becomes the range start of the
		       		// next attempt.
		       		beginPos = beginPos + len ;
                    ras.write(buf,0,len);
				    len = instream.read(buf,0,1024);
		       	}
		       	ras.close();
			   	// If Content-Length was missing, fileLength is -1, so any completed read loop
			   	// counts as finished; otherwise a short transfer leads to another ranged attempt.
			   	if (beginPos >= fileLength) isFinish = true;
			}catch (MalformedURLException e)
			{System.err.println(e.getMessage());}
			catch (IOException e)
			{System.err.println(e.getMessage());}           	
			finally
			{         			
				num = num + 1 ;
				if(hc!=null)hc.disconnect();
                if(ras!=null)ras.close();
				if(instream!=null)instream.close();
            }
	    }
		// Reached when every attempt ended short of fileLength; the partial file is left on disk.
		if (!isFinish) throw new IOException("Could not download " + fileUrl);
		return tempFileName;
	}
		
	private static long getFileLength(HttpURLConnection hc) {
    	// Header keys are read from index 1 because index 0 is the status line, whose key is null.
    	// The loop stops at the first null key and returns -1 when no Content-Length header is
    	// present.
    	long nFileLength = -1;
   	    int i=1;
   	    String sHeader;
        while (true){
        	sHeader = hc.getHeaderFieldKey(i);
            if (sHeader == null ) break ;
            if (sHeader.equalsIgnoreCase("Content-Length")) {
                nFileLength = Long.parseLong(hc.getHeaderField(sHeader));
                break;
            }
            i=i+1 ;
        }
        return nFileLength;
    }

}
