/*
 * Implements DbAccess on top of a DatabaseHelper. Insert, delete and update run on the writable
 * database, raw queries run on the readable one, and transaction passes the caller's DbCallback
 * whichever database the flag selects. Each call fetches its database from the helper at that
 * moment.
 */
package com.valnetec.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SqlDatabase implements DbAccess {

    private final DatabaseHelper helper;
    private volatile boolean opened = false;

    public SqlDatabase(Context context, DbConfig config) {
        helper = new DatabaseHelper(context, config);
        opened = true;
    }

    @Override
    public long insert2(String table, String nullColumnHack, ContentValues values) {
        return helper.getWritableDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public int delete2(String table, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public int update2(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(String sql, String[] selectionArgs) {
        // The Cursor goes back open, so the caller must close it.
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public <T> T transaction(boolean remote, DbCallback<T> worker) {
        // remote true selects the writable database and false the readable one. No begin or commit
        // is issued here, so the callback runs on that database as it is and returns its own
        // result.
        return worker.execute(remote ? helper.getWritableDatabase() : helper.getReadableDatabase());
    }
}
