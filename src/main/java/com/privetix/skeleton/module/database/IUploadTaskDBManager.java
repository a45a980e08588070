/*
 * Persists upload tasks by task id: insert, look up, list, test for and delete them, and update a
 * task's status or progress separately.
 */
package com.privetix.skeleton.module.database;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import java.util.List;

/**
 * 待上传任务的数据库
 */
public interface IUploadTaskDBManager {

    void insertTask(UploadTask task);

    UploadTask getTask(String taskId);

    List<UploadTask> getAllTasks();

    boolean containsTask(String taskId);

    void updateStatus(String taskId, int status);

    void updateProgress(String taskId, double progress);

    void deleteTask(String taskId);
}
