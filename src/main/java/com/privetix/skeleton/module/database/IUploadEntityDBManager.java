/*
 * Stores one upload entity per task id, with get, save and remove all keyed by that id.
 */
package com.privetix.skeleton.module.database;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;

/**
 * 待上传稿件（七牛上传信息）的数据库，按任务id存取
 */
public interface IUploadEntityDBManager {

    void init();

    QnUploadEntity getUploadEntity(String taskId);

    void saveUploadEntity(String taskId, QnUploadEntity entity);

    void removeUploadEntity(String taskId);
}
