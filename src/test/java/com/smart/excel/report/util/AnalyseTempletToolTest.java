/*
 * Checks the template string helpers. They recognise each element kind, take out declarations,
 * variable names and comma-separated properties, pull a properties block out of a comment, and
 * find regex sub-matches. Two HelpTools helpers are checked as well.
 */
package com.smart.excel.report.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AnalyseTempletToolTest {

	@Test
	public void elementKinds() {
		// Surrounding spaces and an upper-case kind letter are still accepted.
		assertTrue(AnalyseTempletTool.isFieldTemplet(" $F{ds.a} "));
		assertTrue(AnalyseTempletTool.isVariableTemplet("$v{SUM($f{ds.a})}"));
		// Text around an element means the cell is not an element.
		assertFalse(AnalyseTempletTool.isTempletElement("Total: $p{a}"));
		assertFalse(AnalyseTempletTool.isArgumentTemplet("$p{a"));
		assertTrue(AnalyseTempletTool.isGroupTemplet("$g{g,head}") && AnalyseTempletTool.isBandTemplet("$b{b,end}"));
	}

	@Test
	public void declarationsNamesAndProperties() {
		assertEquals("SUM($f{ds.a})", AnalyseTempletTool.getElementDeclare("$v{SUM($f{ds.a})}"));
		assertEquals("plain", AnalyseTempletTool.getElementDeclare("plain"));

		StringBuffer declare = new StringBuffer("#total#SUM($f{ds.a})");
		assertTrue(AnalyseTempletTool.haveVariableName(declare));
		assertEquals("total", AnalyseTempletTool.getVariableName(declare));
		// Reading the name also strips the #total# prefix from the buffer.
		assertEquals("SUM($f{ds.a})", declare.toString());
		// A name must start the text.
		assertFalse(AnalyseTempletTool.haveVariableName(new StringBuffer("a#b#")));
		assertEquals("total", AnalyseTempletTool.getElementName("$v{#total#SUM($f{ds.a})}"));
		assertEquals("ds.a", AnalyseTempletTool.getElementName("$f{ds.a}"));

		assertEquals("rows", AnalyseTempletTool.getPorperty("$b{rows, head ,ds}", (byte) 1));
		assertEquals("head", AnalyseTempletTool.getPorperty("$b{rows, head ,ds}", (byte) 2));
		// Properties are 1-based and trimmed, and asking past the last one gives an empty string.
		assertEquals("", AnalyseTempletTool.getPorperty("$b{rows,body}", (byte) 3));

		StringBuffer comment = new StringBuffer("note $properties{name='A' value='1';name='B' value='x'} end");
		assertEquals("name='A' value='1';name='B' value='x'", AnalyseTempletTool.getProperties(comment));
		// The block is cut out of the buffer, leaving both of the spaces around it.
		assertEquals("note  end", comment.toString());
		assertNull(AnalyseTempletTool.getProperties(new StringBuffer("no list")));

		assertEquals(Arrays.asList("$f{a}", "$p{b}"), AnalyseTempletTool.getAllSubInfo("$f{a}+$p{b}", "\\$[fp]\\{.*?\\}"));
		assertEquals("", AnalyseTempletTool.getSubInfo("x", "y"));
		// The dot is matched literally, not as a pattern.
		assertEquals("a-c-", HelpTools.replace("a.c.", ".", "-"));
		assertEquals(7, HelpTools.parseInt(" x", 7));
	}
}
