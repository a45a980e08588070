// Stands in for Tencent TMAssistant downloader's DatabaseHelper: the SQLite database of the download logs.
// init(Context) must run before getInstance().
package com.tencent.tmdownloader.internal.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.tmdownloader.internal.database.tables.BusinessDownloadLogTable;
import com.tencent.tmdownloader.internal.database.tables.ChunkInfoTable;
import com.tencent.tmdownloader.internal.database.tables.TableBase;
import com.tencent.tmdownloader.internal.database.tables.TableSchema;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tmdownloader.db";
    private static final int DB_VERSION = 1;
    private static final TableSchema[] TABLES = { new ChunkInfoTable() };
    private static final TableBase[] LOG_TABLES = { BusinessDownloadLogTable.getInstance() };

    private static Context appContext;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** A new context drops the helper opened on the old one. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            appContext = app;
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableSchema table : TABLES) {
            db.execSQL(table.getCreateSql());
        }
        for (TableBase table : LOG_TABLES) {
            table.createTable(db, DB_VERSION);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableSchema table : TABLES) {
            String[] statements = table.getUpgradeStatements(oldVersion, newVersion);
            if (statements != null) {
                for (String sql : statements) {
                    db.execSQL(sql);
                }
            }
        }
    }
}
