/*
 * Runtime-kept field annotation that holds one boolean flag. The flag is true unless a field sets
 * it, and reflection can read it from that field.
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
public @interface ADisplay {
	 boolean value() default true;
}
