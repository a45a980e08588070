package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import io.reactivex.functions.Function;

/**
 * Per-manager, not per-task: the task arrives as the stream item and goes to the manager's
 * buildUploadChain.
 */
final class TaskEntityFunction implements Function {
    private final UploadManager2 manager;

    private TaskEntityFunction(UploadManager2 manager) {
        this.manager = manager;
    }

    public static Function create(UploadManager2 manager) {
        return new TaskEntityFunction(manager);
    }

    @Override
    public Object apply(Object o) {
        UploadTask task = (UploadTask) o;
        return manager.buildUploadChain(task);
    }
}
