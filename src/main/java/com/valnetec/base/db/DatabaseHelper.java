/*
 * SQLiteOpenHelper driven by a DbConfig: the config's name and version open the file, and its
 * tables, keyed by the version that added them, supply the create and upgrade SQL. exec runs each
 * statement array in order.
 */
package com.valnetec.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

/**
 * Creates and upgrades a database from its DbConfig.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final DbConfig config;

    public DatabaseHelper(Context context, DbConfig config) {
        super(context, config.getName(), null, config.getVersion());
        this.config = config;
    }

    /**
     * Creates every table added up to the current version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SparseArray<? extends Table[]> tables = config.getTables();
        for (int i = 0; i < tables.size(); i++) {
            // Groups keyed above the current version are skipped; with version 3, a group keyed 4
            // is not created.
            if (tables.keyAt(i) <= config.getVersion()) {
                for (Table table : tables.valueAt(i)) {
                    exec(db, table.getColumns());
                }
            }
        }
    }

    /**
     * For each step up from version v, tables that existed at v run getColumnsFor(v) and tables
     * added at v + 1 are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SparseArray<? extends Table[]> tables = config.getTables();
        // Upgrading from 1 to 3 runs v=1 then v=2: at v=1, tables since 1 upgrade and tables since
        // 2 are created; at v=2, tables since 1 or 2 upgrade and tables since 3 are created.
        for (int v = oldVersion; v < newVersion; v++) {
            for (int i = 0; i < tables.size(); i++) {
                int since = tables.keyAt(i);
                for (Table table : tables.valueAt(i)) {
                    if (since <= v) {
                        exec(db, table.getColumnsFor(v));
                    } else if (since == v + 1) {
                        exec(db, table.getColumns());
                    }
                }
            }
        }
    }

    private static void exec(SQLiteDatabase db, String[] statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }
}
