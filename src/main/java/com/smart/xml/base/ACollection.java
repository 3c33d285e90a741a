/*
 * Runtime-kept field annotation that gives a list field its bean class and child element name, as
 * CZFlight does with CZCabin and CABIN.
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
public @interface ACollection {
	Class beanClass() default String.class;
	String childElement() default "";
}
