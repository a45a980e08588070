/*
 * Maps each UploadTaskDBEntity to one row of a five-column SQLite table. As in the other DAO, the
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the
 * offset-relative read indexes must agree. The paths list is stored as text through
 * PathsPropertyConverter. Status and type are primitives in NOT NULL columns, so they are always
 * written and read without a null check. The generated row id is copied back into the entity after
 * insert.
 */
package com.privetix.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.UploadTaskDBEntity;
import com.privetix.database.entity.UploadTaskDBEntity.PathsPropertyConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "UPLOAD_TASK_DBENTITY".
 */
public class UploadTaskDBEntityDao extends AbstractDao<UploadTaskDBEntity, Long> {

    public static final String TABLENAME = "UPLOAD_TASK_DBENTITY";

    /**
     * Properties of entity UploadTaskDBEntity.
     */
    public static class Properties {
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Paths = new Property(2, String.class, "paths", false, "PATHS");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    /**
     * Reused for every row; it only turns the paths list into text and back.
     */
    private final PathsPropertyConverter pathsConverter = new PathsPropertyConverter();

    public UploadTaskDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call succeed when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_TASK_DBENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"PATHS\" TEXT," + // 2: paths
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_TASK_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadTaskDBEntity entity) {
        // Reference fields are skipped when null, so the bindings from the previous entity must be
        // cleared, or they would end up in this row.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        List<String> paths = entity.getPaths();
        // A null list leaves PATHS NULL and comes back as null; an empty list is not null, so it
        // is converted and stored as text like any other list.
        if (paths != null) {
            stmt.bindString(3, pathsConverter.convertToDatabaseValue(paths));
        }
        // status and type are ints, so they have no null case and always satisfy the NOT NULL
        // columns; a freshly constructed entity writes 0 for both.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadTaskDBEntity entity) {
        // Must stay in step with the DatabaseStatement overload above.
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(3, pathsConverter.convertToDatabaseValue(paths));
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; _id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadTaskDBEntity readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read with getInt directly; only dbId, taskId and paths can be
        // NULL.
        UploadTaskDBEntity entity = new UploadTaskDBEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // paths
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadTaskDBEntity entity, int offset) {
        // Refreshes an existing entity in place from the row at offset.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaths(cursor.isNull(offset + 2) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadTaskDBEntity entity, long rowId) {
        // Copies the row id SQLite generated into dbId, so hasKey returns true for the entity
        // afterwards.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadTaskDBEntity entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadTaskDBEntity entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
