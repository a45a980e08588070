// Stands in for Tencent TMAssistant downloader's TableBase: a table of log blobs in DatabaseHelper's database,
// created from getCreateSqls and filled with getInsertSql.
package com.tencent.tmdownloader.internal.database.tables;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmdownloader.internal.database.helper.DatabaseHelper;

public abstract class TableBase {

    protected abstract String getTableName();

    protected abstract String getCreateSql();

    /** One "?" parameter, bound to the data. */
    protected abstract String getInsertSql();

    /** num: the database version. */
    protected abstract String[] getCreateSqls(int num);

    public void createTable(SQLiteDatabase db, int version) {
        for (String sql : getCreateSqls(version)) {
            db.execSQL(sql);
        }
    }

    /** Returns the new row id, or -1 when no database is available or an exception is caught. */
    public long insert(byte[] data) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            if (db == null) {
                return -1;
            }
            SQLiteStatement statement = db.compileStatement(getInsertSql());
            try {
                statement.bindBlob(1, data);
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            TMLog.e(getTableName(), "exception: ", e);
            return -1;
        }
    }
}
