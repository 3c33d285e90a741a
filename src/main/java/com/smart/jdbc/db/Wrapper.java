package com.smart.jdbc.db;

// 访问者模式中被访问的元素，由 Visitor 生成对应的字符串
public abstract class Wrapper {
    /**
     * Every subclass here implements this as visitor.visit(this).
     */
    public abstract String action(Visitor visitor);
}
