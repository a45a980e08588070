/*
 * Maps each QnUploadDBEntity to one row of a seven-column SQLite table. Column order is fixed in
 * four places that must agree: the Properties ordinals, the CREATE TABLE text, the 1-based bind
 * indexes in bindValues and the offset-relative cursor indexes in readEntity. Writing goes through
 * bindValues, which skips null fields so they stay NULL, and reading turns NULL back into null.
 * The metadata list passes through MetaDataPropertyConverter in both directions. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity.
 */
package com.privetix.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.QnUploadDBEntity;
import com.privetix.database.entity.QnUploadDBEntity.MetaDataPropertyConverter;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity.MetaData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "QN_UPLOAD_DBENTITY".
 */
public class QnUploadDBEntityDao extends AbstractDao<QnUploadDBEntity, Long> {

    public static final String TABLENAME = "QN_UPLOAD_DBENTITY";

    /**
     * Properties of entity QnUploadDBEntity.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds it at ordinal + 1 and
         * readEntity reads it at offset + ordinal, so DbId is bind index 1 and cursor column
         * offset + 0.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property UploadId = new Property(2, String.class, "uploadId", false, "UPLOAD_ID");
        public final static Property QToken = new Property(3, String.class, "qToken", false, "Q_TOKEN");
        public final static Property TToken = new Property(4, String.class, "tToken", false, "T_TOKEN");
        public final static Property AToken = new Property(5, String.class, "aToken", false, "A_TOKEN");
        public final static Property MetaData = new Property(6, String.class, "metaData", false, "META_DATA");
    }

    /**
     * One converter per DAO, used on both the write side and the read side of the META_DATA
     * column.
     */
    private final MetaDataPropertyConverter metaDataConverter = new MetaDataPropertyConverter();

    public QnUploadDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QN_UPLOAD_DBENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"UPLOAD_ID\" TEXT," + // 2: uploadId
                "\"Q_TOKEN\" TEXT," + // 3: qToken
                "\"T_TOKEN\" TEXT," + // 4: tToken
                "\"A_TOKEN\" TEXT," + // 5: aToken
                "\"META_DATA\" TEXT);"); // 6: metaData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QN_UPLOAD_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QnUploadDBEntity entity) {
        // Null fields are skipped rather than bound to NULL, so clearing first is what keeps a
        // reused statement from carrying the previous entity's value into this row.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(3, uploadId);
        }

        String qToken = entity.getQToken();
        if (qToken != null) {
            stmt.bindString(4, qToken);
        }

        String tToken = entity.getTToken();
        if (tToken != null) {
            stmt.bindString(5, tToken);
        }

        String aToken = entity.getAToken();
        if (aToken != null) {
            stmt.bindString(6, aToken);
        }

        List<MetaData> metaData = entity.getMetaData();
        // A null list leaves META_DATA NULL, and readEntity turns NULL back into null without
        // calling the converter, so null survives a round trip.
        if (metaData != null) {
            stmt.bindString(7, metaDataConverter.convertToDatabaseValue(metaData));
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; the two overloads must be kept identical, or
     * rows would differ depending on which statement type was used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QnUploadDBEntity entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String uploadId = entity.getUploadId();
        if (uploadId != null) {
            stmt.bindString(3, uploadId);
        }

        String qToken = entity.getQToken();
        if (qToken != null) {
            stmt.bindString(4, qToken);
        }

        String tToken = entity.getTToken();
        if (tToken != null) {
            stmt.bindString(5, tToken);
        }

        String aToken = entity.getAToken();
        if (aToken != null) {
            stmt.bindString(6, aToken);
        }

        List<MetaData> metaData = entity.getMetaData();
        if (metaData != null) {
            stmt.bindString(7, metaDataConverter.convertToDatabaseValue(metaData));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is 0 unless other
        // columns come before them; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QnUploadDBEntity readEntity(Cursor cursor, int offset) {
        // Arguments must stay in the order of the QnUploadDBEntity constructor, which here is the
        // same as the column ordinals.
        QnUploadDBEntity entity = new QnUploadDBEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tToken
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aToken
            cursor.isNull(offset + 6) ? null : metaDataConverter.convertToEntityProperty(cursor.getString(offset + 6)) // metaData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QnUploadDBEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null
        // wherever its column is NULL.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMetaData(cursor.isNull(offset + 6) ? null : metaDataConverter.convertToEntityProperty(cursor.getString(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(QnUploadDBEntity entity, long rowId) {
        // rowId is the id SQLite assigned; for example, the first insert into an empty table
        // passes 1, and the entity's dbId becomes 1.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QnUploadDBEntity entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QnUploadDBEntity entity) {
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
