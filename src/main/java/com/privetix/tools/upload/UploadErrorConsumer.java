/*
 * Error handler bound to a manager and a task. Each Throwable it receives goes to handleError with
 * that task's id, so failures are reported per task.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import io.reactivex.functions.Consumer;

final class UploadErrorConsumer implements Consumer {
    private final UploadManager2 manager;
    private final UploadTask task;

    private UploadErrorConsumer(UploadManager2 manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    public static Consumer create(UploadManager2 manager, UploadTask task) {
        return new UploadErrorConsumer(manager, task);
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        // Only the id is handed over, not the task itself.
        manager.handleError(throwable, task.getTaskId());
    }
}
