/*
 * Creates an upload task with a random UUID id, zero progress, status 1 and the given paths and
 * type.
 */
package com.privetix.tools.upload;

import com.privetix.skeleton.module.tools.upload.entity.UploadTask;

import java.util.List;
import java.util.UUID;

public class UploadTaskFactory {

    public static UploadTask createTask(List<String> paths, int type) {

        String taskId = UUID.randomUUID().toString();
        return new UploadTask(taskId, paths, 0D, 1, type);
    }
}
