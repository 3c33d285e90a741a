package com.smart.jdbc.db;

public class WrapperFloat extends Wrapper {

    private Float date;

    public WrapperFloat(Float date) {
        this.date = date;
    }

    public WrapperFloat(float date) {
        this.date = new Float(date);
    }

    /**
     * Throws NumberFormatException for text that is not a number and NullPointerException for
     * null.
     */
    public WrapperFloat(String value) {
        date = new Float(value);
    }

    public String action(Visitor visitor) {
        return visitor.visit(this);
    }

    /**
     * Unlike WrapperDate, the number is written without quotes.
     */
    public String toString() {
        if (date == null) {
            return "null";
        }
        return date.toString();
    }
}
