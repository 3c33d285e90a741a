/*
 * Builds a dom4j SAXReader for one report config file that records parse problems as text lines in
 * a list the caller passes in. The caller reads that list after parsing.
 */
package com.smart.excel.report.config;

import com.smart.utils.SAXmlUtils;

import java.util.List;

import org.dom4j.io.SAXReader;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 读取报表配置文件的解析器
 */
public class XMLHelper {

	/**
	 * 每个解析错误以"文件:行: 信息"加入errors；不加载外部实体和外部DTD
	 */
	public static SAXReader createSAXReader(final String fileName, final List errors) {
		SAXReader reader = new SAXReader();
		try {
			// Refuses external entities and external DTDs when the parser supports the feature.
			SAXmlUtils.disableExternalEntities(reader);
		} catch (SAXException e) {
			// 解析器不支持该特性时按默认设置继续
		}
		// Warnings are dropped, while errors and fatal errors are both recorded, so the caller
		// inspects errors after reading.
		reader.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
			}

			public void error(SAXParseException e) {
				add(e);
			}

			public void fatalError(SAXParseException e) {
				add(e);
			}

			@SuppressWarnings("unchecked")
			private void add(SAXParseException e) {
				// errors is a raw List, hence the unchecked add; getLineNumber gives -1 when the
				// parser knows no line.
				errors.add(fileName + ":" + e.getLineNumber() + ": " + e.getMessage());
			}
		});
		return reader;
	}
}
