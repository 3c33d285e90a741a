/*
 * Wraps a Double for a Visitor to render, built from a boxed value, a primitive or a numeric
 * string. toString gives the number unquoted, or null for a null value.
 */
package com.smart.jdbc.db;

public class WrapperDouble extends Wrapper {

    private Double value;

    public WrapperDouble(Double value) {
        this.value = value;
    }

    public WrapperDouble(double value) {
        this.value = new Double(value);
    }

    public WrapperDouble(String value) {
        this.value = new Double(value);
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
