/*
 * Finds a folder by name under the classpath root and creates it if it is missing.
 */
package com.smart.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileUtils {

	/**
	 * 类路径根目录下名为dir的文件夹,不存在时创建
	 */
	public static String getFileDirPath(Class<?> clazz, String dir) throws UnsupportedEncodingException {
		// Decoding turns %20 back into spaces; if the root resource is missing, getResource
		// returns null and this line throws.
		String root = URLDecoder.decode(clazz.getResource("/").getPath(), "UTF-8");
		File folder = new File(root, dir);
		// The result of mkdirs is ignored, so the path is returned even if creation failed.
		folder.mkdirs();
		return folder.getPath();
	}
}
