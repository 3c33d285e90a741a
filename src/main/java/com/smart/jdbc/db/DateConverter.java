/*
 * A commons-beanutils Converter that turns date text into a java.util.Date, choosing the pattern
 * by the text's length.
 */
package com.smart.jdbc.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * 把 "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm:ss" 文本转换成 java.util.Date
 */
public class DateConverter implements Converter {

    public <T> T convert(Class<T> type, Object value) {
        // Null and existing Date values pass through unchanged; type.cast throws
        // ClassCastException if type cannot hold a Date.
        if (value == null || value instanceof Date) {
            return type.cast(value);
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        // Ten characters or fewer means date only; anything longer is parsed with a time part.
        String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads.
            return type.cast(new SimpleDateFormat(pattern).parse(text));
        } catch (ParseException e) {
            throw new ConversionException(e);
        }
    }
}
