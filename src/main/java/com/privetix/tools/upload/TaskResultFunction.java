package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import io.reactivex.functions.Function;

/**
 * The task comes from the stream, not from construction. Each emitted UploadTask is mapped through
 * the manager's buildUploadChain.
 */
final class TaskResultFunction implements Function {
    private final UploadManager2 manager;

    private TaskResultFunction(UploadManager2 manager) {
        this.manager = manager;
    }

    public static Function create(UploadManager2 manager) {
        return new TaskResultFunction(manager);
    }

    @Override
    public Object apply(Object o) {
        UploadTask task = (UploadTask) o;
        return manager.buildUploadChain(task);
    }
}
