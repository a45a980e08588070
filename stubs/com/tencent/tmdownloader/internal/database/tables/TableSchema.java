// Stands in for Tencent TMAssistant downloader's TableSchema: what DatabaseHelper needs to create and upgrade a table.
package com.tencent.tmdownloader.internal.database.tables;

import android.database.sqlite.SQLiteDatabase;

public interface TableSchema {

    void onUpgrade(SQLiteDatabase db, SQLiteDatabase writableDatabase);

    String getTableName();

    String getCreateSql();

    /** Null when there are none. */
    String[] getUpgradeStatements(int oldVersion, int newVersion);
}
