/*
 * Table contract that also yields column names, either all or filtered by flags.
 */
package com.valnetec.base.db;

public interface TableSchema extends Table {

    /**
     * 返回表示列名的字符串数组
     */
    String[] getColumns();

    /**
     * 返回表示列名的字符串数组
     */
    String[] getColumnsFor(int flags);

}
