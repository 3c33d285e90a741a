/*
 * String helpers working on GBK or little-endian UTF-16 bytes: non-ASCII detection, full-width to
 * half-width, and cutting to a byte length.
 */
package com.smart.xml.utils;

import java.io.UnsupportedEncodingException;

public class XmlStringUtil {
	/**
	 * 判断字符串是否包含汉字
	 * @param str	：字符串
	 * @return
	 */
	public static  boolean isConGbk(String str){	
		byte[] b = null;
		try {
			b = str.getBytes("gbk");
		} catch (Exception e) {e.printStackTrace();}
		for(int i=0;i<b.length;i++){
			// In GBK only bytes of double-byte characters have the high bit set.
			if((b[i] & 0x80) != 0)
				return true;
		}
		return false;
	}
	
	/**
	 * 全角字符转换为半角
	 * @param str	:字符串
	 * @return
	 */
	public static String qToB(String str){
		String outStr="";
		String strChar = "";
		byte[] b = null;
		for (int i=0;i<str.length();i++)
			{
			try {strChar=str.substring(i,i+1);
				// This encoding writes a two-byte order mark first, so b[2] and b[3] are the
				// char's low and high bytes; for full-width Ａ (U+FF21) the high byte is 0xFF and
				// 0x21+32 gives A.
				b=strChar.getBytes("UnicodeLittle");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (b[3]==-1){
				b[2]=(byte) (b[2]+32);
				b[3]=0;
				try {outStr=outStr+new String(b,"UnicodeLittle");
				} catch (Exception e) {e.printStackTrace();}
			}
			else outStr=outStr+strChar;
			}
		return outStr;
	}
	
	/**
	 * 字符串截取函数
	 * @param str
	 * @param length
	 * @return
	 */
	public static String strCut(String str,int length){   
		byte[] b = null;
		try {b = str.getBytes("gbk");} 
		catch (Exception e) {
			e.printStackTrace();
		}
		int blen=b.length-2;
		if(blen<=length){return str;}
		int s=0,m = 0;
		for(int i=0;i<length;i++){
			s++;
			// A lead byte takes its trail byte along, so s never ends mid-character.
			if((b[i] & 0x80) != 0){i++;m++;s++;}	
		}
		if((m%2)==0) return new String(b,0,s,java.nio.charset.Charset.forName("gbk"))+"...";
		else return new String(b,0,s,java.nio.charset.Charset.forName("gbk"))+"..";
	}
}
