package com.smart.excel.report.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在class上,用在内置函数中,生成excel文件的头文件信息
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface AExcel {
	/**
	 * 生成excel文件的路进文件名
	 * @return
	 */
	public String path() default " ";

	/**
	 * 多sheet的情况下,第几个sheet
	 * @return
	 */
	public int sheetIndex() default 0;
}
