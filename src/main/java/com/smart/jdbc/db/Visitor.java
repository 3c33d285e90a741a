/*
 * Visitor that produces the SQL text for date, double and float wrappers, each through the
 * wrapper's own toString.
 */
package com.smart.jdbc.db;

// 访问者模式中的访问者，生成各 Wrapper 值在 SQL 中的文本
public class Visitor {

    public String visit(WrapperDate wrapper) {
        return wrapper.toString();
    }

    public String visit(WrapperDouble wrapper) {
        return wrapper.toString();
    }

    public String visit(WrapperFloat wrapper) {
        return wrapper.toString();
    }
}
