/*
 * Runtime-kept field annotation whose value has no default, so every use must name its element
 * explicitly or the code does not compile.
 */
package com.smart.xml.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented  
@Retention(RetentionPolicy.RUNTIME)  
@Target({ElementType.FIELD})
@Inherited
public @interface ANode {
	/**
     * 注解别名,对应xml配置文件中元素名称
     */
	String value();
 
}
