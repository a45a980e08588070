/*
 * Mutable holder of a row id; the long reads 0 until setRowId is called.
 */
package com.valnetec.base.db;

/**
 * An object stored as a table row, with that row's SQLite rowid.
 */
public class DbEntity {
    private long rowId;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
}
