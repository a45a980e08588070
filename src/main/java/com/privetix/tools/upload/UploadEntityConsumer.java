/*
 * Consumer fixed to a manager and a task at creation. Each QnUploadEntity the stream emits is
 * passed, with that same task, to the manager's uploadToCloud.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import io.reactivex.functions.Consumer;

final class UploadEntityConsumer implements Consumer {
    private final UploadManager2 manager;
    private final UploadTask task;

    private UploadEntityConsumer(UploadManager2 manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    public static Consumer create(UploadManager2 manager, UploadTask task) {
        return new UploadEntityConsumer(manager, task);
    }

    @Override
    public void accept(Object o) throws Exception {
        QnUploadEntity entity = (QnUploadEntity) o;
        // The return value of uploadToCloud is dropped here, unlike in UploadTaskFunction, which
        // emits it downstream.
        manager.uploadToCloud(task, entity);
    }
}
