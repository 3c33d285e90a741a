/*
 * Checks that XmlCreateUtil writes files which SAXmlUtils can parse back, with GBK content and
 * escaped entities surviving the round trip, and that malformed input of any source raises
 * XmlException. It also pins example results for XmlStringUtil's string helpers and for
 * Utils.dataCast type conversion.
 */
package com.smart.xml.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;

import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import com.smart.base.exception.DataCastException;
import com.smart.base.exception.XmlException;
import com.smart.utils.SAXmlUtils;

public class XmlHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeThenParseXmlFiles() throws Exception {
		String path = new File(tmp.getRoot(), "a.xml").getPath();
		XmlCreateUtil.createXml(path, "<r><a>1</a></r>");
		assertEquals("1", SAXmlUtils.getRootElement(SAXmlUtils.getDocumentByFile(path)).getChildText("a"));

		// The file is written in GBK and read back from its path alone, so the parser must take
		// the encoding from the file's XML declaration.
		XmlCreateUtil.createXml(path, DocumentHelper.parseText("<d><b>中文</b></d>"), "GBK");
		assertEquals("中文", SAXmlUtils.getDocumentByFile(new InputSource(path)).getRootElement().getChildText("b"));
		// Entities escaped on write come back unescaped on read.
		XmlCreateUtil.createXml(path, DocumentHelper.parseText("<d><b>a &amp; b &lt; c</b></d>"));
		assertEquals("a & b < c", SAXmlUtils.getDocumentByFile(new InputSource(path)).getRootElement().getChildText("b"));
		assertEquals("r", SAXmlUtils.getDocumentByXml("<r/>").getRootElement().getName());
		assertEquals("q", SAXmlUtils.getDom4jDocumentByFile(new ByteArrayInputStream("<q/>".getBytes())).getRootElement().getName());
	}

	@Test
	public void malformedXmlGivesXmlException() {
		try {
			SAXmlUtils.getDocumentByXml("<r>");
			fail();
		} catch (XmlException e) {
			// The message begins with the input, followed by a caret.
			assertTrue(e.getMessage().startsWith("<r>^"));
		}
		try {
			SAXmlUtils.getDocumentByFile(new InputSource(new StringReader("<r><r>")));
			fail();
		} catch (XmlException expected) {
		}
		try {
			SAXmlUtils.getDom4jDocumentByFile(new ByteArrayInputStream("oops".getBytes()));
			fail();
		} catch (XmlException expected) {
		}
	}

	@Test
	public void xmlStrings() {
		// One non-ASCII character is enough for true; pure ASCII gives false.
		assertTrue(XmlStringUtil.isConGbk("a中"));
		assertFalse(XmlStringUtil.isConGbk("abc"));
		// Full-width letters and digits become their ASCII forms, and other characters stay as
		// they are.
		assertEquals("AB1中", XmlStringUtil.qToB("ＡＢ１中"));
		assertEquals("abcdef", XmlStringUtil.strCut("abcdef", 4));
		assertEquals("abc...", XmlStringUtil.strCut("abcdefg", 3));
		assertEquals("中..", XmlStringUtil.strCut("中文字", 1));
	}

	@Test
	public void dataCast() throws Exception {
		// Surrounding spaces are trimmed, and a primitive target gives the boxed value.
		assertEquals(Integer.valueOf(12), Utils.dataCast(int.class, " 12 "));
		assertEquals(Double.valueOf(1.5), Utils.dataCast(Double.class, "1.5"));
		// Any text other than a recognized true value gives false, so "yes" becomes FALSE.
		assertEquals(Boolean.FALSE, Utils.dataCast(boolean.class, "yes"));
		assertTrue(Utils.isBasicTypes(float.class));
		// Primitive types count as basic types, but wrapper classes such as Long do not.
		assertFalse(Utils.isBasicTypes(Long.class));
		try {
			// Text that cannot be parsed raises DataCastException rather than returning null.
			Utils.dataCast(Integer.class, "x");
			fail();
		} catch (DataCastException expected) {
		}
	}
}
