/*
 * Contract for database access on Android: insert, update and delete take ContentValues and
 * where-clauses with bound arguments, query runs raw SQL and returns a Cursor, and transaction
 * runs a callback and returns its result.
 */
package com.valnetec.base.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 描述：数据库访问接口
 */
public interface DbAccess {
    long insert2(String table, String nullColumnHack, ContentValues values);

    int update2(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete2(String table, String whereClause, String[] whereArgs);

    Cursor query(String sql, String[] sqmid);

    <T> T transaction(boolean inTrans, DbCallback<T> callback);
}
