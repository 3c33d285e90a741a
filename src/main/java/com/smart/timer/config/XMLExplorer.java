/*
 * Loads an XML configuration with JDOM and returns its root element. The source is either a stream
 * the caller has opened, or a file found by directory and name or by a file: URI. Failures reach
 * the caller as IllegalArgumentException in the first case and as IOException subtypes in the
 * second.
 */
package com.smart.timer.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 读取XML配置文件的根元素
 */
public class XMLExplorer
{
	/**
	 * A stream that is missing or does not parse gives an IllegalArgumentException.
	 */
	public static Element getXMLRoot(InputStream objIS)
	{
		// A null stream, parse errors and IO errors all surface as one unchecked type.
		if (objIS == null)
		{
			throw new IllegalArgumentException("Config file not found!");
		}
		try
		{
			// The stream is not closed here; it stays the caller's to close.
			return new SAXBuilder().build(objIS).getRootElement();
		}
		catch (JDOMException e)
		{
			throw new IllegalArgumentException(e);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param strDirectory 目录，可为空
	 * @param strFileName  文件路径或file:地址
	 */
	public static Element getXMLRoot(String strDirectory, String strFileName)
			throws FileNotFoundException, IOException
	{
		File objFile;
		// A file: URI must be absolute and hierarchical; a syntactically bad URI is reported as
		// FileNotFoundException.
		if (strFileName.startsWith("file:"))
		{
			try
			{
				objFile = new File(new URI(strFileName));
			}
			catch (URISyntaxException e)
			{
				throw new FileNotFoundException(strFileName);
			}
		}
		else
		{
			// A null or empty directory makes the name resolve on its own, relative to the working
			// directory when it is not absolute.
			objFile = new File(strDirectory == null || strDirectory.length() == 0 ? null : strDirectory, strFileName);
		}
		InputStream objIS = new FileInputStream(objFile);
		try
		{
			return new SAXBuilder().build(objIS).getRootElement();
		}
		catch (JDOMException e)
		{
			// Parse errors are wrapped as IOException to fit the declared throws clause.
			throw new IOException(e);
		}
		finally
		{
			// Closing in finally releases the file handle on parse failure too.
			objIS.close();
		}
	}
}
