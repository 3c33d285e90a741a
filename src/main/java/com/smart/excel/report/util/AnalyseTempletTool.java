/*
 * Recognises template cell elements of the form $X{...} and pulls their parts apart: the
 * declaration between the braces, an optional #name# prefix, the comma-separated band and group
 * items, and a properties list kept in a cell comment. Recognition looks only at the outer shape
 * of the text; the inner syntax is not validated.
 */
package com.smart.excel.report.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板语法。一个模板单元格只含一个元素 $X{声明}，X为:
 * f 数据源字段 $f{ds.field}；p 请求参数 $p{name}；v 公式 $v{SUM($f{ds.score})}；
 * s 含引用的文本 $s{合计: $p{arg1}}；b 区段(band) $b{name,head|body|foot|end,ds}；
 * g 分组 $g{name,head|body|foot|end,ds}。
 * 声明可以以 #名称# 开头为元素命名，如 $v{#total#SUM($f{ds.score})}。
 * 单元格批注中的属性列表写作 $properties{name='MergeColumn' value='0';name='..' value='..'}。
 */
public class AnalyseTempletTool {

	/**
	 * Anchored at the start after optional whitespace, so "  #total#SUM(x)" matches with group 1
	 * "total".
	 */
	private static final String NAME_REGEX = "^\\s*#(\\w+)#";

	private static final String PROPERTIES_START = "$properties{";

	/**
	 * Null gives false. Otherwise the trimmed text must be longer than three characters, start
	 * with '$', have the kind letter in either case and then '{', and end with '}'; "$F{ds.a}"
	 * counts as a field.
	 */
	private static boolean isTemplet(String text, char kind) {
		if (text == null) {
			return false;
		}
		String t = text.trim();
		return t.length() > 3 && Character.toLowerCase(t.charAt(1)) == kind && t.charAt(0) == '$'
				&& t.charAt(2) == '{' && t.endsWith("}");
	}

	public static boolean isTempletElement(String text) {
		return isFieldTemplet(text) || isArgumentTemplet(text) || isVariableTemplet(text)
				|| isStringFieldTemplet(text) || isBandTemplet(text) || isGroupTemplet(text);
	}

	public static boolean isFieldTemplet(String text) {
		return isTemplet(text, 'f');
	}

	public static boolean isArgumentTemplet(String text) {
		return isTemplet(text, 'p');
	}

	public static boolean isVariableTemplet(String text) {
		return isTemplet(text, 'v');
	}

	public static boolean isStringFieldTemplet(String text) {
		return isTemplet(text, 's');
	}

	public static boolean isBandTemplet(String text) {
		return isTemplet(text, 'b');
	}

	public static boolean isGroupTemplet(String text) {
		return isTemplet(text, 'g');
	}

	/**
	 * 第一个元素 $X{ 与其配对的 } 之间的文本，嵌套元素保留；没有元素时原样返回
	 */
	public static String getElementDeclare(String text) {
		// Only a single letter before the brace matches, so the first element found is the
		// outermost one on the left.
		Matcher m = Pattern.compile("\\$[a-zA-Z]\\{").matcher(text);
		if (!m.find()) {
			return text;
		}
		int depth = 0;
		// The scan starts at the opening brace, so depth becomes 1 there; in
		// "$v{SUM($f{ds.score})}" the inner braces raise it to 2 and back, and the result is
		// "SUM($f{ds.score})".
		for (int i = m.end() - 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return text.substring(m.end(), i);
			}
		}
		// With unbalanced braces, everything after the opening brace is returned.
		return text.substring(m.end());
	}

	public static boolean haveVariableName(StringBuffer declare) {
		return Pattern.compile(NAME_REGEX).matcher(declare).find();
	}

	/**
	 * 返回声明开头的 #名称# 中的名称，并从declare中去掉它
	 */
	public static String getVariableName(StringBuffer declare) {
		Matcher m = Pattern.compile(NAME_REGEX).matcher(declare);
		if (!m.find()) {
			return null;
		}
		String name = m.group(1);
		// Deletes the prefix together with any leading spaces, so "#total#SUM(x)" is left as
		// "SUM(x)".
		declare.delete(0, m.end());
		return name;
	}

	/**
	 * 元素的名称，未命名时为其声明
	 */
	public static String getElementName(String text) {
		StringBuffer declare = new StringBuffer(getElementDeclare(text));
		// "$v{#total#SUM(x)}" gives "total"; "$f{ds.a}" gives "ds.a".
		return haveVariableName(declare) ? getVariableName(declare) : declare.toString();
	}

	/**
	 * band或group声明中以逗号分隔的第n项(1名称，2区段，3数据源)，没有时返回""
	 */
	public static String getPorperty(String templet, byte n) {
		// A plain split, so a comma inside a nested element also splits; "$b{list, body, ds}" with
		// n=2 gives "body".
		String[] items = getElementDeclare(templet).split(",");
		return n >= 1 && n <= items.length ? items[n - 1].trim() : "";
	}

	/**
	 * 从批注中取出属性列表并从批注中去掉它，没有时返回null
	 */
	public static String getProperties(StringBuffer comment) {
		int begin = comment.indexOf(PROPERTIES_START);
		if (begin < 0) {
			return null;
		}
		// The first '}' after the start ends the list, so no property value may contain '}'.
		int end = comment.indexOf("}", begin);
		if (end < 0) {
			return null;
		}
		String properties = comment.substring(begin + PROPERTIES_START.length(), end);
		// Removes the whole "$properties{...}", both braces included, and leaves the rest of the
		// comment.
		comment.delete(begin, end + 1);
		return properties;
	}

	/**
	 * 第一个匹配，没有时返回""
	 */
	public static String getSubInfo(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group() : "";
	}

	/**
	 * 按顺序返回所有匹配
	 */
	public static List<String> getAllSubInfo(String text, String regex) {
		List<String> all = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			all.add(m.group());
		}
		return all;
	}
}
