/*
 * Completion callback bound to one manager and one task. When run, it hands that task back to the
 * manager's scheduleTask.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import io.reactivex.functions.Action;

final class UploadCompletionAction implements Action {
    private final UploadManager2 manager;
    private final UploadTask task;

    private UploadCompletionAction(UploadManager2 manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    public static Action create(UploadManager2 manager, UploadTask task) {
        return new UploadCompletionAction(manager, task);
    }

    @Override
    public void run() throws Exception {
        // Runs without a stream item, so the task captured at creation is its only input.
        manager.scheduleTask(task);
    }
}
