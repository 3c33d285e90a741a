/*
 * Base for report values: subclasses supply the raw value and its text, and may use getValueByType
 * to coerce a raw value into the Java type named by setValueType. Coercion goes by class name. A
 * value already of that type is returned unchanged; otherwise its toString() text is parsed.
 * setParam and getType are defaults here, doing nothing and returning 0.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.Logger;
import com.smart.excel.report.base.Parameter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public abstract class Variable {
	private static Logger log = Logger.getLogger(Variable.class);
	
    /**
     * 得到变量值
     * @return Object
     * @throws Exception
     */
    public abstract Object getValue() throws Exception;

    /**
     * 为变量设置参数
     * @param param Parameter
     */
    public void setParam(Parameter param) {
    }

    /**
     * 得到变量名称
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * 设置变量名称
     * @param name String
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * 得到变量文本值
     * @return String
     * @throws Exception
     */
    public abstract String getString() throws Exception;

    /**
     * 得到变量类型
     * @return byte
     */
    public byte getType() {
        // 0 matches none of the three VARIABLE_TYPE constants below.
        return 0;
    }
    
    /**
     * set value type
     * @param type String
     */
    public void setValueType(String type) {
    	// Expects one of the type-name constants declared below; any other text makes
    	// getValueByType return values unconverted.
    	this.type = type;
    }
    
    /**
     * setValueType must have been called first, since type starts null and is dereferenced here.
     * With INTEGER the text "42" becomes Integer 42, while "4x" fails to parse, is logged, and the
     * original "4x" is returned. A type not listed here also returns the value unchanged.
     */
    protected Object getValueByType(Object value) {
    	try {
	    	if ( type.equals(UNKNOWN)) {
	    		return value;
	    	} else if ( type.equals(STRING)) {
	    		return value.toString();
	    	}else if ( type.equals(INTEGER)) {
	    		if (value instanceof Integer) {
	    			return value;
	    		}
	    		return new Integer(value.toString());
	    	} else if ( type.equals(LONG)) {
	    		if (value instanceof Long) {
	    			return value;
	    		}
	    		return new Long(value.toString());
	    	} else if ( type.equals(FLOAT)) {
	    		if (value instanceof Float) {
	    			return value;
	    		}
	    		return new Float(value.toString());
	    	}else if ( type.equals(DOUBLE)) {
	    		if (value instanceof Double) {
	    			return value;
	    		}
	    		return new Double(value.toString());
	    	}else if ( type.equals(DATE)) {
	    		if (value instanceof Date) {
	    			return value;
	    		}
	    		// Parsed with the default locale's default date style, so which text is accepted
	    		// depends on the JVM's locale.
	    		return DateFormat.getDateInstance().parse(value.toString());
	    	} else if ( type.equals(SHORT)) {
	    		if (value instanceof Short) {
	    			return value;
	    		}
	    		return new Short(value.toString());
	    	} else if ( type.equals(BOOLEAN)) {
	    		if (value instanceof Boolean) {
	    			return value;
	    		}
	    		// Boolean from text is true only for "true" in any letter case; every other text
	    		// gives false rather than an error.
	    		return new Boolean(value.toString());
	    	} else if ( type.equals(BYTE)) {
	    		if (value instanceof Byte) {
	    			return value;
	    		}
	    		return new Byte(value.toString());
	    	}
    	} catch(NumberFormatException ex) {
    		// Conversion failures are only logged. A caller can tell a failed conversion from a
    		// converted value only by the class of the result.
    		log.error(new StringBuilder("Couldn't convert ")
    					.append(value).append(" into type(").append(type)
    						.append("). Error message: ")
    							.append(ex.getMessage()).toString());
    	} catch(ParseException ex) {
    		log.error(new StringBuilder("Couldn't convert ")
			.append(value).append(" into type(").append(type)
				.append("). Error message: ")
					.append(ex.getMessage()).toString(),ex);
		}
    	return value;
    }

    /**
     * Holds one of the class-name constants; it is null until setValueType is called.
     */
    private String type = null;
    /**
     * 变量名称
     */
    private String  name = null;

    /**
     * 变量参数变量
     */
    public static final byte VARIABLE_TYPE_PARAMETER   = 1;
    /**
     * 变量域变量
     */
    public static final byte VARIABLE_TYPE_FIELD   = 2;
    /**
     * 常量
     */
    public static final byte VARIABLE_TYPE_CONSTANT   = 3;
    /**
     * Integer
     */
    public static final String INTEGER = "java.lang.Integer";
    /**
     * Byte
     */
    public static final String BYTE = "java.lang.Byte";
    /**
     * Double
     */
    public static final String DOUBLE = "java.lang.Double";
    /**
     * Float
     */
    public static final String FLOAT = "java.lang.Float";
    /**
     * Long
     */
    public static final String LONG = "java.lang.Long";
    /**
     * Short
     */
    public static final String SHORT = "java.lang.Short";
    /**
     * String
     */
    public static final String STRING = "java.lang.String";
    /**
     * Boolean
     */
    public static final String BOOLEAN = "java.lang.Boolean";
    /**
     * Date
     */
    public static final String DATE = "java.util.Date";
    /**
     * Unknown type
     */
    public static final String UNKNOWN = "";
}
