/*
 * Unit of work that is handed an SQLiteDatabase and returns a typed result.
 */
package com.valnetec.base.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbCallback<T> {

    public abstract T execute(SQLiteDatabase db);
}
