/*
 * Static shortcut to SqlBuilder.createTable with the same arguments and result.
 */
package com.valnetec.base.db;

public final class TableUtil {
    public static String createTableSql(String table, TableField[] fields) {
        return SqlBuilder.createTable(table, fields);
    }
}
