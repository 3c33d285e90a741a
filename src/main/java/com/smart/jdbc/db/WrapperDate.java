/*
 * Wraps a Date for a Visitor to render. toString gives the date's own toString inside single
 * quotes, or the bare word null when there is no date.
 */
package com.smart.jdbc.db;

import java.util.Date;

public class WrapperDate extends Wrapper {

    private Date date;

    public WrapperDate(Date date) {
        this.date = date;
    }

    public String action(Visitor visitor) {
        return visitor.visit(this);
    }

    public String toString() {
        if (date == null) {
            return "null";
        }
        return "'" + date.toString() + "'";
    }
}
