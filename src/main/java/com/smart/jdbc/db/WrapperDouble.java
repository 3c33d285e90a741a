package com.smart.jdbc.db;

public class WrapperDouble extends Wrapper {

    private Double date;

    public WrapperDouble(Double date) {
        this.date = date;
    }

    public WrapperDouble(double date) {
        this.date = new Double(date);
    }

    /**
     * Throws NumberFormatException for text that is not a number and NullPointerException for
     * null.
     */
    public WrapperDouble(String value) {
        date = new Double(value);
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
