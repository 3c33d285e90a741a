/*
 * Wraps a Float for a Visitor to render, built from a boxed value, a primitive or a numeric
 * string. toString gives the number unquoted, or null for a null value.
 */
package com.smart.jdbc.db;

public class WrapperFloat extends Wrapper {

    private Float value;

    public WrapperFloat(Float value) {
        this.value = value;
    }

    public WrapperFloat(float value) {
        this.value = new Float(value);
    }

    public WrapperFloat(String value) {
        this.value = new Float(value);
    }

    public String action(Visitor visitor) {
        return visitor.visit(this);
    }

    public String toString() {
        if (value == null) {
            return "null";
        }
        return value.toString();
    }
}
