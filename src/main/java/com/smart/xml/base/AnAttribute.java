/*
 * Runtime-kept field annotation that carries an optional string name, which reflection can read
 * back from the field because it is kept at run time.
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
public @interface AnAttribute {	
	/**
	 * 对应xml中的属性名称
	 */
	String value() default "";	
}
