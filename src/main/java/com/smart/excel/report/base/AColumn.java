package com.smart.excel.report.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在field上生成excel表的标题,用在内置函数方法中
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
@Inherited
public @interface AColumn {
	/**
	 * 列的位置信息
	 * @return
	 */
	public int index() default 0;

	/**
	 * 生成excel后的title
	 * @return
	 */
	public String title() default " ";

	/**
	 * 如果是日期的话,数据的格式化
	 * @return
	 */
	public String format() default "yyyy-MM-dd";
}
