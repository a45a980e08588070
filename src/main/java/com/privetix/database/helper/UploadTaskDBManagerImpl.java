/*
 * Stores upload tasks as UploadTaskDBEntity rows keyed by task id and rebuilds UploadTask objects
 * from them. Each call looks the DAO up again through DaoHelper, so no init step is needed. Each
 * lookup by id is a TASK_ID query that expects at most one match. updateProgress touches only the
 * static map, and toTask merges that map in by task id.
 */
package com.privetix.database.helper;

import com.privetix.database.dao.UploadTaskDBEntityDao;
import com.privetix.database.entity.UploadTaskDBEntity;
import com.privetix.skeleton.module.database.IUploadTaskDBManager;
import com.privetix.skeleton.module.tools.dao.DaoHelper;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the upload tasks waiting to be sent (one UploadTaskDBEntity row per task id). Progress is
 * kept in memory only: a task read back after a restart starts from 0.
 */
public class UploadTaskDBManagerImpl implements IUploadTaskDBManager {

    private final DaoHelper database;
    // shared: the module hands out a new manager on every call
    private static final Map<String, Double> progresses = new ConcurrentHashMap<>();

    public UploadTaskDBManagerImpl(DaoHelper database) {
        this.database = database;
    }

    @Override
    public void insertTask(UploadTask task) {
        // Upsert by task id: an existing row keeps its dbId and taskId and takes the new paths,
        // status and type.
        UploadTaskDBEntity row = find(task.getTaskId());
        if (row == null) {
            database.insert(new UploadTaskDBEntity(null, task.getTaskId(), task.getPaths(), task.getStatus(), task.getType()));
            return;
        }
        row.setPaths(task.getPaths());
        row.setStatus(task.getStatus());
        row.setType(task.getType());
        database.update(row);
    }

    @Override
    public UploadTask getTask(String taskId) {
        UploadTaskDBEntity row = find(taskId);
        return row == null ? null : toTask(row);
    }

    @Override
    public List<UploadTask> getAllTasks() {
        List<UploadTask> tasks = new ArrayList<>();
        // loadAll has no ordering clause, so the list follows the order the database returns.
        for (UploadTaskDBEntity row : dao().loadAll()) {
            tasks.add(toTask(row));
        }
        return tasks;
    }

    @Override
    public boolean containsTask(String taskId) {
        return find(taskId) != null;
    }

    @Override
    public void updateStatus(String taskId, int status) {
        UploadTaskDBEntity row = find(taskId);
        // An unknown task id is ignored without error.
        if (row != null) {
            row.setStatus(status);
            database.update(row);
        }
    }

    @Override
    public void updateProgress(String taskId, double progress) {
        // ConcurrentHashMap rejects null keys, so a null taskId throws here; a later call for the
        // same id replaces the earlier value.
        progresses.put(taskId, progress);
    }

    @Override
    public void deleteTask(String taskId) {
        UploadTaskDBEntity row = find(taskId);
        if (row != null) {
            database.delete(row);
        }
    }

    private UploadTaskDBEntityDao dao() {
        return database.getDao(UploadTaskDBEntity.class);
    }

    private UploadTaskDBEntity find(String taskId) {
        return dao().queryBuilder().where(UploadTaskDBEntityDao.Properties.TaskId.eq(taskId)).unique();
    }

    private UploadTask toTask(UploadTaskDBEntity row) {
        // Missing progress counts as 0; after updateProgress("t1", 0.4), task t1 read back here
        // carries 0.4.
        Double progress = progresses.get(row.getTaskId());
        return new UploadTask(row.getTaskId(), row.getPaths(), progress == null ? 0 : progress, row.getStatus(), row.getType());
    }
}
