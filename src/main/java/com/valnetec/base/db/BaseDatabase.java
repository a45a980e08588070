/*
 * Base for app databases: a subclass supplies the version and either getTables or
 * getVersionTables, and this class passes itself as the DbConfig to SqlDatabase. Every insert,
 * update, delete and query goes through database(), which builds the SqlDatabase once with
 * double-checked locking.
 */
package com.valnetec.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

/**
 * A SQLite database described by its subclass: name, version and tables. It is opened on first
 * use.
 */
public abstract class BaseDatabase implements DbConfig {
    private final Context context;
    private final String name;
    /**
     * volatile, so a thread that sees it non-null also sees a fully built SqlDatabase.
     */
    private volatile SqlDatabase database;

    protected BaseDatabase(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public abstract int getVersion();

    /**
     * Subclasses override this or getVersionTables.
     */
    @Override
    public SparseArray<? extends Table[]> getTables() {
        return getVersionTables();
    }

    public SparseArray<Table[]> getVersionTables() {
        // Empty by default, so a subclass that overrides neither method gets no tables created.
        return new SparseArray<>(0);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database().insert2(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database().update2(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database().delete2(table, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database().query(sql, selectionArgs);
    }

    private SqlDatabase database() {
        if (database == null) {
            synchronized (this) {
                // Checked again inside the lock, so two racing first calls build only one
                // SqlDatabase.
                if (database == null) {
                    database = new SqlDatabase(context, this);
                }
            }
        }
        return database;
    }
}
