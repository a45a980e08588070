/*
 * Sets up the local database schema with greenDAO. The static methods create or drop the three
 * tables in a fixed order, and the constructor registers each DAO class so newSession can build
 * DAOs from daoConfigMap. The helpers run table creation on a new database, and the schema version
 * given to the open helper decides when onUpgrade runs.
 */
package com.privetix.database.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails, so OpenHelper calls
        // this only for a new database.
        AccountEntityDao.createTable(db, ifNotExists);
        QnUploadDBEntityDao.createTable(db, ifNotExists);
        UploadTaskDBEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountEntityDao.dropTable(db, ifExists);
        QnUploadDBEntityDao.dropTable(db, ifExists);
        UploadTaskDBEntityDao.dropTable(db, ifExists);
    }

    @SuppressWarnings("unchecked")
    public DaoMaster(Database db) {
        // SCHEMA_VERSION is passed here and to OpenHelper; raising it makes the open helper call
        // onUpgrade on existing databases.
        super(db, SCHEMA_VERSION);
        // AccountEntityDao is a raw AbstractDao, hence the raw class
        registerDaoClass((Class<? extends AbstractDao<?, ?>>) (Class) AccountEntityDao.class);
        registerDaoClass(QnUploadDBEntityDao.class);
        registerDaoClass(UploadTaskDBEntityDao.class);
    }

    public DaoSession newSession() {
        // In Session scope, the same row loaded twice within one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates missing tables. The rows of all three tables are lost before
            // onCreate builds them again, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
