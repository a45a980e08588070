/*
 * Stores one row of upload data per task id and converts between the row type QnUploadDBEntity and
 * QnUploadEntity. Reads look the row up by TASK_ID through the DAO's query builder, while writes
 * go through DaoHelper's insert, update and delete.
 */
package com.privetix.database.helper;

import com.privetix.database.dao.QnUploadDBEntityDao;
import com.privetix.database.entity.QnUploadDBEntity;
import com.privetix.skeleton.module.database.IUploadEntityDBManager;
import com.privetix.skeleton.module.tools.dao.DaoHelper;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

/**
 * Keeps the Qiniu upload info of each task (one QnUploadDBEntity row per task id).
 * init() must run before the other methods: it looks up the DAO.
 */
public class UploadEntityDBManagerImpl implements IUploadEntityDBManager {

    private final DaoHelper database;
    private QnUploadDBEntityDao dao;

    public UploadEntityDBManagerImpl(DaoHelper database) {
        this.database = database;
    }

    @Override
    public void init() {
        dao = database.getDao(QnUploadDBEntity.class);
    }

    @Override
    public QnUploadEntity getUploadEntity(String taskId) {
        QnUploadDBEntity row = find(taskId);
        if (row == null) {
            return null;
        }
        // The copy leaves out dbId and taskId, and passes the metadata list by reference.
        QnUploadEntity entity = new QnUploadEntity();
        entity.setUploadId(row.getUploadId());
        entity.setQToken(row.getQToken());
        entity.setTToken(row.getTToken());
        entity.setAToken(row.getAToken());
        entity.setMetaData(row.getMetaData());
        return entity;
    }

    @Override
    public void saveUploadEntity(String taskId, QnUploadEntity entity) {
        // Inserts when no row has this task id and overwrites otherwise; the TASK_ID column has no
        // unique constraint, so this check is what keeps one row per id.
        QnUploadDBEntity row = find(taskId);
        if (row == null) {
            database.insert(new QnUploadDBEntity(null, taskId, entity.getUploadId(), entity.getQToken(),
                    entity.getTToken(), entity.getAToken(), entity.getMetaData()));
            return;
        }
        // Every field is overwritten, so a null in the new entity clears the stored value; taskId
        // and dbId stay as they were.
        row.setUploadId(entity.getUploadId());
        row.setQToken(entity.getQToken());
        row.setTToken(entity.getTToken());
        row.setAToken(entity.getAToken());
        row.setMetaData(entity.getMetaData());
        database.update(row);
    }

    @Override
    public void removeUploadEntity(String taskId) {
        QnUploadDBEntity row = find(taskId);
        if (row != null) {
            database.delete(row);
        }
    }

    private QnUploadDBEntity find(String taskId) {
        // unique() returns null when nothing matches and throws when more than one row matches.
        return dao.queryBuilder().where(QnUploadDBEntityDao.Properties.TaskId.eq(taskId)).unique();
    }
}
