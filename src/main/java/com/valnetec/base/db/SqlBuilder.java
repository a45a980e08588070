/*
 * Builds SQLite DDL strings from a TableField's name, type and attribute bits; names are
 * concatenated as given, so they must be valid identifiers.
 */
package com.valnetec.base.db;

/**
 * SQL statements for TableField columns. Attribute bits: 1 NOT NULL, 2 PRIMARY KEY, 8 indexed,
 * 16 unique index.
 */
public final class SqlBuilder {
    private static final int NOT_NULL = 1;
    private static final int PRIMARY_KEY = 2;
    private static final int UNIQUE = 16;

    public static String createTable(String table, TableField[] fields) {
        // Table t with field a of type X and attrs 3, and field b of type Y with attrs 0, gives
        // CREATE TABLE IF NOT EXISTS t (a X PRIMARY KEY NOT NULL, b Y).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(column(fields[i]));
        }
        return sb.append(')').toString();
    }

    public static String createIndex(String table, TableField field) {
        // Bit 16 adds UNIQUE; the index is named idx_<table>_<column>, and IF NOT EXISTS makes a
        // repeated run a no-op.
        return "CREATE " + (field.hasAttr(UNIQUE) ? "UNIQUE " : "") + "INDEX IF NOT EXISTS idx_"
                + table + "_" + field.getName() + " ON " + table + " (" + field.getName() + ")";
    }

    public static String addColumn(String table, TableField field) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column(field);
    }

    private static String column(TableField field) {
        // The type text is the enum constant's name().
        StringBuilder sb = new StringBuilder(field.getName()).append(' ').append(field.getType().name());
        if (field.hasAttr(PRIMARY_KEY)) {
            sb.append(" PRIMARY KEY");
        }
        if (field.hasAttr(NOT_NULL)) {
            sb.append(" NOT NULL");
        }
        return sb.toString();
    }
}
