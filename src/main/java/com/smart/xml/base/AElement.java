/*
 * Runtime-kept field annotation. The demo beans put it on each mapped field with an upper-case
 * tag, list fields included, for example CABINS.
 */
package com.smart.xml.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented  
@Retention(RetentionPolicy.RUNTIME)  
@Target({ElementType.FIELD})
public @interface AElement {
	/**
     * 注解别名,对应xml配置文件中元素名称
     */
	String value() default "";
 
}
