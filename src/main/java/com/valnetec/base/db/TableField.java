/*
 * Describes one table column by name, storage type and a bit set of custom attributes.
 */
package com.valnetec.base.db;

public class TableField {
    private final String name;
    private Typed type;
    private Object defaultValue;
    private int attrFlags;//自定义的属性类型

    public TableField(String name) {
        // Without a type or flags, a column is TEXT with no attributes set.
        this(name, Typed.TEXT);
    }

    public TableField(String name, Typed typed) {
        this(name, typed, 0);
    }

    public TableField(String name, int attrFlags) {
        this(name, Typed.TEXT, attrFlags);
    }

    public TableField(String name, Typed typed, int attrFlags) {
        this.name = name;
        this.type = typed;
        this.attrFlags = attrFlags;
    }

    public String getName() {
        return name;
    }

    public Typed getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * True only when every bit of i is set in attrFlags. With flags 0x6, hasAttr(0x2) is true and
     * hasAttr(0x3) is false; hasAttr(0) is always true.
     */
    public boolean hasAttr(int i) {
        return (attrFlags & i) == i;
    }

    public enum Typed {
        NULL, INTEGER, REAL, TEXT, BLOB;
    }

    @Override
    public String toString() {
        return "TableField{" +
                "name='" + name + '\'' +
                ", typed=" + type +
                ", defValue=" + defaultValue +
                ", attrFlag=" + Integer.toHexString(attrFlags) +
                '}';
    }
}
