/*
 * Reads ZIP archives from a file path, walking the entries with a ZipInputStream while reading
 * their contents through a separate ZipFile opened on the same path. readZipFile concatenates the
 * text of every file entry, while readZipFileExc hands back one open stream per entry. Both skip
 * directories and entries whose size is not positive, and both print entry names and sizes to the
 * console.
 */
package com.smart.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ReadZipUtil {
	/**
	 * 读取压缩文件中的数据
	 */
	public static String readZipFile(String file) {
		StringBuffer buff = new StringBuffer();
		ZipInputStream zin = null;
		ZipFile zf = null;
		try {
			zf = new ZipFile(file);
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			zin = new ZipInputStream(in);
			ZipEntry ze;
			// Sizes come from the local entry headers seen by the stream; an entry whose size is
			// written only after its data reports -1 and is skipped like an empty one.
			while ((ze = zin.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					System.out.print("directory - " + ze.getName() + " : "
							+ ze.getSize() + " bytes");
				} else {
					System.err.println("file - " + ze.getName() + " : "
							+ ze.getSize() + " bytes");
					long size = ze.getSize();
					if (size > 0) {
						// Contents are decoded with the platform default charset and line
						// terminators are dropped, so text from all entries runs together, e.g.
						// 'a\nb' and 'c' give 'abc'.
						BufferedReader br = new BufferedReader(
								new InputStreamReader(zf.getInputStream(ze)));
						String line;
						while ((line = br.readLine()) != null) {
							buff.append(line);
						}
						br.close();
					}
				}
			}
		} catch (IOException e) {
			// On an I/O error the text gathered so far is still returned, possibly empty.
			e.printStackTrace();
		}finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buff.toString();
	}
	
	public static Map<Integer, InputStream> readZipFileExc(String fileUrl) {
		ZipInputStream zin = null;
		Map<Integer, InputStream> map = new HashMap<Integer, InputStream>();
		// Keys count only the kept entries, starting at 0, in archive order.
		int i = 0;
		try {
			// This ZipFile is not closed here, which keeps the returned streams readable; closing
			// them is left to the caller.
			ZipFile zf = new ZipFile(fileUrl);
			InputStream in = new BufferedInputStream(new FileInputStream(fileUrl));
			zin = new ZipInputStream(in);
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					System.out.print("directory - " + ze.getName() + " : "
							+ ze.getSize() + " bytes");
				} else {
					System.err.println("file - " + ze.getName() + " : "
							+ ze.getSize() + " bytes");
					long size = ze.getSize();
					if (size > 0) {
						map.put(i, zf.getInputStream(ze));
						i++;
					}
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
